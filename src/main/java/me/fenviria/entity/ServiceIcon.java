/*
 * Maps each service icon constant to two drawable resource ids. The first is the ic_action_
 * drawable, and the second is the same drawable with the _light suffix. Callers pick the constant
 * and then ask for the variant they need through the two getters. Nothing else is stored or
 * computed. The declaration order fixes the order of values() and each constant's ordinal(), so
 * inserting a constant in the middle shifts the ordinals of every constant after it.
 */
package me.fenviria.entity;

import me.fenviria.R;

public enum ServiceIcon {
    BBM(R.drawable.ic_action_bbm, R.drawable.ic_action_bbm_light),
    BLOGGER(R.drawable.ic_action_blogger, R.drawable.ic_action_blogger_light),
    BOOKMARK(R.drawable.ic_action_bookmark, R.drawable.ic_action_bookmark_light),
    CIRCLES(R.drawable.ic_action_circles, R.drawable.ic_action_circles_light),
    COPY(R.drawable.ic_action_copy, R.drawable.ic_action_copy_light),
    DIALOG(R.drawable.ic_action_dialog, R.drawable.ic_action_dialog_light),
    DRIVE(R.drawable.ic_action_drive, R.drawable.ic_action_drive_light),
    DROPBOX(R.drawable.ic_action_dropbox, R.drawable.ic_action_dropbox_light),
    EVERNOTE(R.drawable.ic_action_evernote, R.drawable.ic_action_evernote_light),
    FACEBOOK(R.drawable.ic_action_facebook, R.drawable.ic_action_facebook_light),
    FEED(R.drawable.ic_action_feed, R.drawable.ic_action_feed_light),
    GITHUB(R.drawable.ic_action_github, R.drawable.ic_action_github_light),
    GLOBE(R.drawable.ic_action_globe, R.drawable.ic_action_globe_light),
    GMAIL(R.drawable.ic_action_gmail, R.drawable.ic_action_gmail_light),
    GPLUS(R.drawable.ic_action_gplus, R.drawable.ic_action_gplus_light),
    HATENABOOKMARK(R.drawable.ic_action_hatenabookmark, R.drawable.ic_action_hatenabookmark_light),
    INBOX(R.drawable.ic_action_inbox, R.drawable.ic_action_inbox_light),
    LIKE(R.drawable.ic_action_like, R.drawable.ic_action_like_light),
    LINE(R.drawable.ic_action_line, R.drawable.ic_action_line_light),
    LINKEDIN(R.drawable.ic_action_linkedin, R.drawable.ic_action_linkedin_light),
    MAIL(R.drawable.ic_action_mail, R.drawable.ic_action_mail_light),
    MAP(R.drawable.ic_action_map, R.drawable.ic_action_map_light),
    MIXI(R.drawable.ic_action_mixi, R.drawable.ic_action_mixi_light),
    MOBIROOM(R.drawable.ic_action_mobiroom, R.drawable.ic_action_mobiroom_light),
    MONOLOG(R.drawable.ic_action_monolog, R.drawable.ic_action_monolog_light),
    PICTURE(R.drawable.ic_action_picture, R.drawable.ic_action_picture_light),
    POCKET(R.drawable.ic_action_pocket, R.drawable.ic_action_pocket_light),
    SEND(R.drawable.ic_action_send, R.drawable.ic_action_send_light),
    /**
     * SHARE_2 and SHARE are separate constants with separate drawables; neither falls back to the
     * other.
     */
    SHARE_2(R.drawable.ic_action_share_2, R.drawable.ic_action_share_2_light),
    SHARE(R.drawable.ic_action_share, R.drawable.ic_action_share_light),
    STAR_10(R.drawable.ic_action_star_10, R.drawable.ic_action_star_10_light),
    SKYDRIVE(R.drawable.ic_action_skydrive, R.drawable.ic_action_skydrive_light),
    STUMBLEUPON(R.drawable.ic_action_stumbleupon, R.drawable.ic_action_stumbleupon_light),
    TICK(R.drawable.ic_action_tick, R.drawable.ic_action_tick_light),
    TUMBLR(R.drawable.ic_action_tumblr, R.drawable.ic_action_tumblr_light),
    TWITTER(R.drawable.ic_action_twitter, R.drawable.ic_action_twitter_light),
    VIMEO(R.drawable.ic_action_vimeo, R.drawable.ic_action_vimeo_light),
    YOUTUBE(R.drawable.ic_action_youtube, R.drawable.ic_action_youtube_light);

    /**
     * Resource id passed first in the constructor, returned by getIconRes.
     */
    private int iconRes;
    /**
     * Resource id passed second in the constructor, the _light drawable, returned by
     * getLightIconRes.
     */
    private int lightIconRes;

    private ServiceIcon(int iconRes, int lightIconRes) {
        this.iconRes = iconRes;
        this.lightIconRes = lightIconRes;
    }

    /**
     * Returns the compiled R.drawable id, not a Drawable; callers resolve it through Resources or
     * set it on a view.
     */
    public int getIconRes() {
        return iconRes;
    }

    /**
     * Returns the _light counterpart of getIconRes for the same constant.
     */
    public int getLightIconRes() {
        return lightIconRes;
    }
}
