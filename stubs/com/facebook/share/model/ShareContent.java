// Stand-in for the Facebook SDK (com.facebook.share.model): common base of what ShareDialog shows.
package com.facebook.share.model;

public abstract class ShareContent {
}
