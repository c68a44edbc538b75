// Stand-in for Glide's Key (com.bumptech.glide.load.Key): what identifies a transformation.
// b_3 is the obfuscated name of CHARSET that the app's transformations use.
package com.bumptech.glide.load;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface Key {

    Charset CHARSET = Charset.forName("UTF-8");

    Charset b_3 = CHARSET;

    void updateDiskCacheKey(MessageDigest messageDigest);
}
