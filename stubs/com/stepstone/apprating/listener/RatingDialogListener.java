// Stand-in for the app rating dialog library (not served by the package registries): what the activity that
// opens the dialog hears from its buttons.
package com.stepstone.apprating.listener;

import org.jetbrains.annotations.NotNull;

public interface RatingDialogListener {

    void onPositiveButtonClicked(int rate, @NotNull String comment);

    void onNegativeButtonClicked();
}
