package com.velreren.qyreact.modules;

import com.facebook.react.ReactPackage;

import java.util.List;

/**
 * Hands the packages of a business to every new React host.
 */
public interface IQYReactPackageProvider {
    List<ReactPackage> getPackages();
}
