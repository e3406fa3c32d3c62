package org.velreren.video.qyskin.constants;

/** Which views a skin is for; the skin in use covers all of them. */
public enum SkinScope {
    SCOPE_ALL
}
