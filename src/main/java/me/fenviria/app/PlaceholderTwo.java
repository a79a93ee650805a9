package me.fenviria.app;

/** ダミー */
class PlaceholderTwo {
}
