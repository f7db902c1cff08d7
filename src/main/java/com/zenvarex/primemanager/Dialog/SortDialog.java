/*
 * Lets the user pick a sort field and a sort order from two spinners and reports the choice to a
 * SortListener. newInstance stores the current field and order in fields. createContentView fills
 * the spinners with localized names and preselects those values, and the spinner listeners
 * overwrite sortKey and sortOrder on each selection. OK dismisses and then passes both values to
 * the listener; cancel goes through BaseDialog's dismissWithCallback() and reports nothing.
 */
package com.zenvarex.primemanager.Dialog;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.storage.SortField;
import com.zenvarex.primemanager.storage.SortOrder;

public class SortDialog extends BaseDialog implements View.OnClickListener {

    private Spinner keySpinner;
    private Spinner orderSpinner;
    /**
     * Separate from BaseDialog's DismissListener, which only cancel notifies.
     */
    private SortListener listener4;

    /**
     * When null, the key spinner keeps its first entry as the initial selection.
     */
    @Nullable
    private SortField sortKey;
    @Nullable
    private SortOrder sortOrder;

    /**
     * The values are kept in fields, not in the arguments.
     */
    public static SortDialog newInstance(SortField sortKey, SortOrder sortOrder) {
        SortDialog instance = new SortDialog();
        instance.sortKey = sortKey;
        instance.sortOrder = sortOrder;
        return instance;
    }

    /**
     * Here dismiss() is called before the listener, which is the reverse of the other dialogs.
     */
    private void applySortAndDismiss() {
        // sortKey and sortOrder are fields, so they still hold the last spinner choice after
        // dismiss().
        dismiss();
        if (listener4 != null) {
            listener4.onSortChanged(sortKey, sortOrder);
        }
    }

    public void setListener(SortListener listener) {
        this.listener4 = listener;
    }

    @Override
    protected View createContentView() {
        TextView headerText;
        TextView positiveButton;
        TextView negativeButton;

        View content = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_sort, null);

        headerText = content.findViewById(R.id.dialog_header_text_view);
        headerText.setText(R.string.dialog_title_sort);

        keySpinner = content.findViewById(R.id.dialog_sort_key_spinner);
        orderSpinner = content.findViewById(R.id.dialog_sort_order_spinner);

        positiveButton = content.findViewById(R.id.dialog_footer_two_buttons_positive);
        negativeButton = content.findViewById(R.id.dialog_footer_two_buttons_negative);
        positiveButton.setText(R.string.dialog_button_ok);
        positiveButton.setOnClickListener(this);
        negativeButton.setText(R.string.dialog_button_cancel);
        negativeButton.setOnClickListener(this);

        // list of available sort criteria in current locale
        ArrayAdapter<String> adapterKeys = new ArrayAdapter<>(
                getContext(), R.layout.spinner_item_view, SortField.getLocalizedNames(getActivity()));
        adapterKeys.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // list of available sort orders in current locale
        ArrayAdapter<String> adapterOrders = new ArrayAdapter<String>(
                getContext(), R.layout.spinner_item_view, SortOrder.getLocalizedNames(getActivity()));
        adapterOrders.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The spinners start at the current sortKey and sortOrder (the names are listed in enum
        // order), so the selection callbacks below report them back unchanged when shown.
        keySpinner.setAdapter(adapterKeys);
        orderSpinner.setAdapter(adapterOrders);
        if (sortKey != null) {
            // The ordinal is used directly as the position, so a field declared third (ordinal 2)
            // selects the third name.
            keySpinner.setSelection(sortKey.ordinal());
        }
        if (sortOrder != null) {
            orderSpinner.setSelection(sortOrder.ordinal());
        }

        keySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is ignored; the shown localized text is mapped back to a SortField,
                // using the same names that filled the spinner.
                sortKey = SortField.fromLocalizedKey((String) keySpinner.getSelectedItem(), getContext());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        orderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sortOrder = SortOrder.fromLocalizedKey((String) orderSpinner.getSelectedItem(), getContext());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return content;
    }

    /**
     * Returns listener4, the SortListener set through setListener.
     */
    public SortListener getListener3() {
        return listener4;
    }

    @Override
    public void onClick(@NonNull View v) {
        // Any view other than the positive button cancels.
        if (v.getId() == R.id.dialog_footer_two_buttons_positive) {
            applySortAndDismiss();
        } else {
            dismissWithCallback();
        }
    }

    public interface SortListener {
        void onSortChanged(SortField sortBy, SortOrder sortOrder);
    }
}
