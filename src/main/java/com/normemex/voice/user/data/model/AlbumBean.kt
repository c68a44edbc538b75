/*
 * Mutable serializable holder for one album entry's media links, id, selection flag, type and
 * size.
 */
package com.normemex.voice.user.data.model

import java.io.Serializable

class AlbumBean @JvmOverloads constructor(var thumb_url: String = "",
                var url: String = "",
                var id: Int = 0,
                var select: Boolean = false,
                var file_type: Int = 1,
                var width: Int = 1,
                var height: Int = 1,
                var video_url: String = "") : Serializable
