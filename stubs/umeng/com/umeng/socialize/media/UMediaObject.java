// Stand-in for Umeng social's UMediaObject: a media item to share.
package com.umeng.socialize.media;

public interface UMediaObject {
}
