/*
 * Fixes BaseResponse's type parameter to a list of QiniuTokenEntity and adds no members.
 */
package com.normemex.voice.common.data.model;

import java.util.List;

public class QiniuTokenResponse extends BaseResponse<List<QiniuTokenEntity>> {

}
