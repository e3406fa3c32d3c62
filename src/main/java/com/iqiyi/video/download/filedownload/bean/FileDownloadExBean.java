/*
 * Carries one download request or result between processes. It holds an action id, a file object,
 * lists of file objects and URLs, two strings, two ints and a Bundle, written to a Parcel in a
 * fixed order and read back by the Parcel constructor that CREATOR calls. The context and object
 * fields are never written to the Parcel, so both are null in a bean rebuilt on the other side.
 * The getters and setters only read and assign fields.
 */
package com.iqiyi.video.download.filedownload.bean;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.velreren.video.module.download.exbean.FileDownloadObject;

public class FileDownloadExBean implements Parcelable {
    /**
     * The AIDL proxies and stubs call this to rebuild a bean from transaction data, right after
     * reading a nonzero presence marker.
     */
    public static Parcelable.Creator<FileDownloadExBean> CREATOR = new Parcelable.Creator<FileDownloadExBean>() {
        public FileDownloadExBean createFromParcel(Parcel in) {
            return new FileDownloadExBean(in);
        }

        public FileDownloadExBean[] newArray(int size) {
            return new FileDownloadExBean[size];
        }
    };

    Context context;
    int actionId;
    FileDownloadObject fileObject;
    List<FileDownloadObject> fileObjectList;
    List<String> urlList;
    String sValue1;
    String sValue2;
    int iValue1;
    int iValue2;
    Object object;

    Bundle bundle;

    public FileDownloadExBean() {

    }

    public FileDownloadExBean(int actionId){
        this.actionId = actionId;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on one side without the other misaligns every later read. Lists come back
     * as ArrayList whatever type was written, and a list written as null reads back as null.
     */
    public FileDownloadExBean(Parcel in){
        actionId = in.readInt();
        // The class loader lets the Parcel find FileDownloadObject's CREATOR in the receiving
        // process.
        fileObject = in.readParcelable(FileDownloadObject.class.getClassLoader());
        fileObjectList = in.readArrayList(FileDownloadObject.class.getClassLoader());
        urlList = in.readArrayList(String.class.getClassLoader());
        sValue1 = in.readString();
        sValue2 = in.readString();
        iValue1 = in.readInt();
        iValue2 = in.readInt();
        bundle = in.readBundle();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(actionId);
        // flags is passed through, so a write marked as a return value, as the stubs do with flag
        // 1, reaches the nested file object too.
        dest.writeParcelable(fileObject, flags);
        dest.writeList(fileObjectList);
        dest.writeList(urlList);
        dest.writeString(sValue1);
        dest.writeString(sValue2);
        dest.writeInt(iValue1);
        dest.writeInt(iValue2);
        dest.writeBundle(bundle);
    }

    public int getActionId() {
        return actionId;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public Context getContext() {
        return context;
    }

    public FileDownloadObject getFileObject() {
        return fileObject;
    }

    public List<FileDownloadObject> getFileObjectList() {
        return fileObjectList;
    }

    public Object getObject() {
        return object;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public int getiValue1() {
        return iValue1;
    }

    public int getiValue2() {
        return iValue2;
    }

    public String getsValue1() {
        return sValue1;
    }

    public String getsValue2() {
        return sValue2;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setFileObject(FileDownloadObject fileObject) {
        this.fileObject = fileObject;
    }

    public void setFileObjectList(List<FileDownloadObject> fileObjectList) {
        this.fileObjectList = fileObjectList;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public void setiValue1(int iValue1) {
        this.iValue1 = iValue1;
    }

    public void setiValue2(int iValue2) {
        this.iValue2 = iValue2;
    }

    public void setsValue1(String sValue1) {
        this.sValue1 = sValue1;
    }

    public void setsValue2(String sValue2) {
        this.sValue2 = sValue2;
    }

}
