/*
 * Description of a dynamically loaded component: package name, version, file and native library
 * paths, declared activities and the components it depends on. It travels either as a Parcel or by
 * Java serialization, and the Parcel form carries only the package name, version and file path.
 */
package com.iqiyi.dynamic.component.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Component implements Parcelable, Serializable {

    public String pkgName;
    public String version;
    public String filePath;
    public String nativeLibraryPath;
    public List<String> activities = new ArrayList<>();

    List<Component> dependencies = new ArrayList<>();

    /**
     * Fixed serial id keeps serialized forms readable while the field layout stays compatible.
     */
    static final long serialVersionUID = 4040286040938936484L;

    public Component() {

    }

    public void addDependency(Component component) {
        dependencies.add(component);
    }

    public List<Component> getDependencies() {
        return dependencies;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pkgName);
        dest.writeString(this.version);
        dest.writeString(this.filePath);
    }

    /**
     * Reads the three strings in the order writeToParcel wrote them, so both must change together;
     * activities and dependencies come back as empty lists and nativeLibraryPath as null.
     */
    Component(Parcel in) {
        this.pkgName = in.readString();
        this.version = in.readString();
        this.filePath = in.readString();
    }

    public static Parcelable.Creator<Component> CREATOR = new Parcelable.Creator<Component>() {
        @Override
        public Component createFromParcel(Parcel source) {
            return new Component(source);
        }

        @Override
        public Component[] newArray(int size) {
            return new Component[size];
        }
    };
}
