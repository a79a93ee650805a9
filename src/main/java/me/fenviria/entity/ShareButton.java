/*
 * Share button record that ties a position to an app activity through package and activity names
 * and their labels, plus an icon, title and URL.
 */
package me.fenviria.entity;

/**
 * Plain field holder with no behavior; unset fields stay null or zero.
 */
public class ShareButton {

    /**
     * 共有ボタンの位置（1～3）
     */
    public int priority;

    public String packageName;

    public String activityName;

    public String applicationLabel;

    public String activityLabel;

    /**
     * ID
     */
    public int id;

    /**
     * アイコン
     */
    public ServiceIcon icon;

    /**
     * タイトル
     */
    public String title;

    public String description;

    public String summary;

    /**
     * URL
     */
    public String url;
}
