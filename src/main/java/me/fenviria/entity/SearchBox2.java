package me.fenviria.entity;

/**
 * Plain field holder with no behavior; unset fields stay null or zero.
 */
public class SearchBox2 {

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
