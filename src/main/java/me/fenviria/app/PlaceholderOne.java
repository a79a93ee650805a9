package me.fenviria.app;

/** ダミー */
class PlaceholderOne {
}
