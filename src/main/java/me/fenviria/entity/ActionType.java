/*
 * Lists the user action kinds, each with a short code that Action.toJson writes, while the Parcel
 * form stores the constant's name instead.
 */
package me.fenviria.entity;

public enum ActionType {

    CREATE_SEARCH_BOX("1"), EDIT_SEARCH_BOX("2"), DELETE_SEARCH_BOX("3"), START_AUTO_SEARCH(
            "4"), FINISH_AUTO_SEARCH("5"), CHANGE_PREFERENCE("6"), SEND_LOGS("7"), SHARE_URL(
            "8"), VIEW_URL("9"), CLOSE_URL("A"), INSTALL("B"), UPDATE("C"), LAUNCH("D"), FINISH(
            "E"), TOUR("F"), FAQ("G"), LICENSE("H"), ABOUT("I"),

    BROWSE("J"), COPY_URL("K"),

    UNREAD("L");

    /**
     * Codes run "1" to "9" and then "A" to "L", one character each.
     */
    private String value;

    private ActionType(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
