package me.fenviria.entity;

/**
 * 事前ダウンロードを行ったページにかんする情報です。
 */
public class PageRecord {

    /** URL */
    public String url;

    /** 文字コード */
    public String encoding;

    /** HTMLの内容 */
    public String content;

}
