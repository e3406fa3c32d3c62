package org.velreren.card.v3.edit;

/** Whether the shown card page is being edited. */
public class EditModeHelper {
    static boolean editMode;

    public static boolean isEditMode() {
        return editMode;
    }

    public static void setEditMode(boolean editing) {
        editMode = editing;
    }
}
