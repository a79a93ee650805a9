/*
 * Declares an empty package-private class with no members.
 */
package me.fenviria.search;

class SearchUtils {

}
