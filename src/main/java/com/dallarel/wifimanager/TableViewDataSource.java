/*
 * Flattens a subclass's sections and rows into one position space. getCount sums
 * numberOfRowsInSection over numberOfSections, and getView maps a position back to a JIndexPath,
 * asks cellForRowAtIndexPath for a cell model, and inflates a new table_view_cell from it on every
 * call. The cell classes are plain field holders that a subclass fills in, and fields left unset
 * mean hidden parts. Switch changes and disclosure-button clicks come back with the row's
 * JIndexPath through the context, which is cast to Delegate only when they fire.
 */
package com.dallarel.wifimanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

/**
 * ListView adapter drawn as a grouped table (JTableView): sections of rows, each section's header
 * above its first row. List positions count rows only. A context that is a Delegate hears the
 * switches and the disclosure buttons of the rows.
 */
public abstract class TableViewDataSource extends BaseAdapter {

    /**
     * The context passed to the constructor must implement this if any row shows a switch or a
     * clickable button. The listeners cast it only when the user acts, so any other context throws
     * ClassCastException at that moment.
     */
    public interface Delegate {
        void switchChangedForRowAtIndexPath(JIndexPath indexPath, boolean isOn);

        void accessoryButtonTappedForRowWithIndexPath(JIndexPath indexPath);
    }

    /**
     * Every part is off by default (false, 0, null); cellForRowAtIndexPath sets only what its row
     * shows.
     */
    public static class DefaultCell {
        public String textLabelText;
        public boolean hasDisclosureIndicator;
        public boolean hasSwitch;
        public boolean hasSwitchOn;
        public boolean hasIVencryption;
        /**
         * A drawable resource id. It is applied even while hasIVencryption keeps the icon hidden.
         */
        public int imageViewEncryption;
        /**
         * When true, text and detail are never set, so the row shows only its header, as the
         * footer rows do.
         */
        public boolean hasEmptyCell;
    }

    /**
     * For a plain DefaultCell, getView reads these fields from a fresh SubtitleCell, so they count
     * as null and false.
     */
    public static class SubtitleCell extends DefaultCell {
        public String detailTextLabelText;
        public boolean hasDisclosureButton;
        /**
         * This flag alone makes the button react and reach the delegate; a button shown only by
         * hasDisclosureButton ignores taps.
         */
        public boolean hasDisclosureIndicatorClickable;
    }

    private final Context context;

    public TableViewDataSource(Context context) {
        this.context = context;
    }

    protected abstract int numberOfSections();

    protected abstract String titleForHeaderInSection(int section);

    protected abstract int numberOfRowsInSection(int section);

    protected abstract DefaultCell cellForRowAtIndexPath(JIndexPath indexPath);

    @Override
    public int getCount() {
        // Recomputed from the subclass on every call with no caching, so changed backing data
        // shows the next time the list asks.
        int count = 0;
        for (int section = 0; section < numberOfSections(); section++) {
            count += numberOfRowsInSection(section);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Items carry no data object; the boxed position stands in for them.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Headers of sections with no rows are kept for the first row that follows them.
        StringBuilder header = new StringBuilder();
        int section = 0;
        int row = position;
        // Skips whole sections while the remaining position reaches past them, subtracting their
        // row counts. A section with rows clears the header, while an empty one appends its title
        // and a newline, so titles of empty sections pile up for the next row 0. With sections of
        // 0 and 1 rows, position 0 passes section 0 with row still 0 and header title0 plus a
        // newline, then stops in section 1 because 0 < 1. That gives JIndexPath(1, 0) and the
        // header title0, newline, title1. The loop has no bound on section, so position must be
        // below getCount().
        for (int rows; row >= (rows = numberOfRowsInSection(section)); section++) {
            row -= rows;
            if (rows > 0) {
                header.setLength(0);
            } else {
                header.append(titleForHeaderInSection(section)).append('\n');
            }
        }
        if (row == 0) {
            header.append(titleForHeaderInSection(section));
        } else {
            // Titles of empty sections gathered on the way are dropped here, because they already
            // appear on row 0 of this section.
            header.setLength(0);
        }

        final JIndexPath indexPath = new JIndexPath(section, row);
        DefaultCell cell = cellForRowAtIndexPath(indexPath);
        SubtitleCell subtitleCell = cell instanceof SubtitleCell ? (SubtitleCell) cell : new SubtitleCell();

        // convertView is ignored, so each call builds a new view with new listeners bound to this
        // row's indexPath.
        View view = LayoutInflater.from(context).inflate(R.layout.table_view_cell, parent, false);
        TextView headerView = (TextView) view.findViewById(R.id.cell_header);
        headerView.setText(header.toString());
        // Trimming hides a header made only of newlines, while a non-blank title that starts with
        // a newline shows with a blank line above it.
        headerView.setVisibility(header.toString().trim().isEmpty() ? View.GONE : View.VISIBLE);

        ImageView icon = (ImageView) view.findViewById(R.id.cell_icon);
        icon.setImageResource(cell.imageViewEncryption);
        icon.setVisibility(cell.hasIVencryption ? View.VISIBLE : View.GONE);

        TextView text = (TextView) view.findViewById(R.id.cell_text);
        TextView detail = (TextView) view.findViewById(R.id.cell_detail);
        if (!cell.hasEmptyCell) {
            text.setText(cell.textLabelText);
            detail.setText(subtitleCell.detailTextLabelText);
        }
        // This runs after the optional setText, so a null or empty detail, or an empty cell,
        // leaves the detail hidden.
        detail.setVisibility(detail.length() == 0 ? View.GONE : View.VISIBLE);

        Switch cellSwitch = (Switch) view.findViewById(R.id.cell_switch);
        cellSwitch.setVisibility(cell.hasSwitch ? View.VISIBLE : View.GONE);
        // The checked state is set before the listener is attached, so binding a row never reports
        // a change to the delegate; only later toggles do.
        cellSwitch.setChecked(cell.hasSwitchOn);
        cellSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((Delegate) context).switchChangedForRowAtIndexPath(indexPath, isChecked);
            }
        });

        Button button = (Button) view.findViewById(R.id.cell_button);
        button.setVisibility(subtitleCell.hasDisclosureButton ? View.VISIBLE : View.GONE);
        button.setClickable(subtitleCell.hasDisclosureIndicatorClickable);
        if (subtitleCell.hasDisclosureIndicatorClickable) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Delegate) context).accessoryButtonTappedForRowWithIndexPath(indexPath);
                }
            });
        }

        // The indicator gets no listener; taps on the row go to the ListView's own item click
        // handling.
        view.findViewById(R.id.cell_indicator).setVisibility(cell.hasDisclosureIndicator ? View.VISIBLE : View.GONE);
        return view;
    }
}
