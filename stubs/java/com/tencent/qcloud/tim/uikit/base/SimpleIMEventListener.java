// Stand-in for the TUIKit fork's SimpleIMEventListener: an IMEventListener to override only what is
// needed.
package com.tencent.qcloud.tim.uikit.base;

public abstract class SimpleIMEventListener extends IMEventListener {
}
