package com.velreren.video.fragments;

/** The channel pages' fragment (the channel list and the channel manager). */
public class LoginResultHolder extends AspectClosure {
}
