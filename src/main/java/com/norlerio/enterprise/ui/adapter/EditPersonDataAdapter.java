/*
 * Shows a form of Person.PersonMessage rows and picks each row's layout from the item's type. Type
 * 0 is a single-line input, types 1 to 4 open a list, date, time or date-time picker, type 5 is an
 * image and type 6 is a multi-line input. The adapter never writes edits back into the list; each
 * typed text or picked value goes to OnTextChangeListener with the bound position, and the caller
 * updates the model. The adapter holds the edit flag and copies it into each holder at bind time,
 * before the holder fills views that read it for enabled state, hints and placeholders.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.net.obj.Person;
import com.norlerio.enterprise.ui.dialog.SimpleSingleDialog;
import com.norlerio.enterprise.ui.dialog.TimerPickDialogUtil;
import com.norlerio.enterprise.utils.DateUtils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Date;
import java.util.List;

/**
 * A raw RecyclerView.Adapter, so onBindViewHolder receives a plain ViewHolder and casts it by the
 * item's type; the casts hold only while onCreateViewHolder and onBindViewHolder agree on the same
 * type numbers.
 */
public class EditPersonDataAdapter extends RecyclerView.Adapter {
    /**
     * Adapter-wide edit mode, turned on by the constructor and copied into each holder on every
     * bind.
     */
    private boolean isEditable = false;
    /**
     * The list passed in, kept by reference; the adapter only reads it, so the caller must call
     * the notify methods after changing it.
     */
    private List<Person.PersonMessage> datas;
    private Context context;
    /**
     * Receives every edit and pick. It is called without a null check, so it must be set before
     * the user can type or choose a value.
     */
    private OnTextChangeListener mTextListener;
    private OnSelectImageListener onSelectImageListener;

    /**
     * Starts in edit mode because setEditable(true) overrides the field's false default.
     */
    public EditPersonDataAdapter(Context context, List<Person.PersonMessage> datas) {
        this.context = context;
        this.datas = datas;
        setEditable(true);
    }

    /**
     * Returns the adapter for chaining. It does not refresh rows, so visible rows change only on
     * their next bind.
     */
    public EditPersonDataAdapter setEditable(boolean editable) {
        isEditable = editable;
        return this;
    }

    public boolean isEditable() {
        return isEditable;
    }

    /**
     * The view type is the item's own type field, so each type number used in the data needs a
     * case in onCreateViewHolder and in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null for any type outside 0 to 6, and that null is what gets returned.
        EditableViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new ViewHolderInput(LayoutInflater.from(context).inflate(R.layout.item_person_data_input, parent, false));
                break;
            // Types 1 to 4 share one layout and holder class. They differ only in the click
            // handler set in onBindViewHolder and in how ViewHolderSelect.bindHolder renders type
            // 1.
            case 1:
                holder = new ViewHolderSelect(LayoutInflater.from(context).inflate(R.layout.item_person_data_select, parent, false));
                break;
            case 2:
                holder = new ViewHolderSelect(LayoutInflater.from(context).inflate(R.layout.item_person_data_select, parent, false));
                break;
            case 3:
                holder = new ViewHolderSelect(LayoutInflater.from(context).inflate(R.layout.item_person_data_select, parent, false));
                break;
            case 4:
                holder = new ViewHolderSelect(LayoutInflater.from(context).inflate(R.layout.item_person_data_select, parent, false));
                break;
            case 5:
                holder = new ViewHolderImage(LayoutInflater.from(context).inflate(R.layout.item_person_data_image, parent, false));
                break;
            case 6:
                holder = new ViewHolderMultipleInput(LayoutInflater.from(context).inflate(R.layout.item_edit_multiple_input, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Must come before bindHolder, because bindHolder reads isEditable() to set enabled state,
        // hints and placeholders.
        if (holder instanceof EditableViewHolder)
            ((EditableViewHolder) holder).setEditable(isEditable);
        switch (datas.get(position).getType()) {
            case 0:
                ViewHolderInput viewHolderInput = (ViewHolderInput) holder;
                // A watcher that an earlier bind left on a focused field is taken off first.
                viewHolderInput.editText.removeTextChangedListener(viewHolderInput.watcher);
                // bindHolder calls setText, which would fire any watcher still attached; with the
                // old one removed, filling the field is not reported as an edit.
                viewHolderInput.bindHolder(datas.get(position));
                // A new watcher on each bind captures this bind's position, so the row reports the
                // index it was bound at; if items move without a rebind, that index no longer
                // matches.
                final TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Only changes made while the field has focus are reported, which filters
                        // out text set by code.
                        if (((ViewHolderInput) holder).editText.hasFocus()) {
                            mTextListener.onTextChanged(position, ((ViewHolderInput) holder).editText.getText().toString());
                        }
                    }
                };
                // Kept on the holder so the next bind can remove it before refilling the field.
                viewHolderInput.watcher = watcher;
                // If the field already has focus, as when a row is rebound while the user types,
                // no focus change will arrive to attach the watcher, so it is added now.
                if (viewHolderInput.editText.hasFocus()) viewHolderInput.editText.addTextChangedListener(watcher);
                // setOnFocusChangeListener replaces the previous bind's listener, so only the
                // newest watcher is added on focus and removed on blur.
                viewHolderInput.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            ((ViewHolderInput) holder).editText.addTextChangedListener(watcher);
                        } else {
                            ((ViewHolderInput) holder).editText.removeTextChangedListener(watcher);
                        }
                    }
                });
                break;
            case 1:
                ViewHolderSelect viewHolderSelect = (ViewHolderSelect) holder;
                viewHolderSelect.bindHolder(datas.get(position));
                // Type 1 opens a single-choice dialog built from the field name, its option list
                // and the current value.
                viewHolderSelect.valueTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleSingleDialog simpleSingleDialog = new SimpleSingleDialog(context);
                        simpleSingleDialog.showSimple(datas.get(position).getName(), datas.get(position).getData(), datas.get(position).getValue(), new SimpleSingleDialog.DialogCallBack() {
                            @Override
                            public void selected(int which) {
                                ((ViewHolderSelect) holder).valueTv.setText(datas.get(position).getData().get(which).getTitle());
                                // The row shows the option's title but reports its value, which
                                // bindHolder later maps back to a title. The list item is not
                                // updated here, so a rebind shows getValue() again unless the
                                // listener stores the picked value.
                                mTextListener.onTextChanged(position, datas.get(position).getData().get(which).getValue());
                            }
                        });
                    }
                });
                break;
            case 2:
                ViewHolderSelect viewHolderDate = (ViewHolderSelect) holder;
                viewHolderDate.bindHolder(datas.get(position));
                viewHolderDate.valueTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Casts context to BaseActivity, so the adapter must be built with one for
                        // the date, time and date-time rows; any other Context type throws
                        // ClassCastException on tap.
                        TimerPickDialogUtil.onYearMonthDayPicker((BaseActivity) context, new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                ((ViewHolderSelect) holder).valueTv.setText(DateUtils.getYearTime(new Date(millseconds)));
                                // The same formatted string is shown and reported, so what the
                                // listener stores matches what the row displays and what
                                // bindHolder later shows as-is.
                                mTextListener.onTextChanged(position, DateUtils.getYearTime(new Date(millseconds)));
                            }
                        });
                    }
                });
                break;
            case 3:
                ViewHolderSelect viewHolderTime = (ViewHolderSelect) holder;
                viewHolderTime.bindHolder(datas.get(position));
                viewHolderTime.valueTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same flow as the date row, but with the time picker and
                        // DateUtils.getTime for both the row text and the reported value.
                        TimerPickDialogUtil.onTimePicker((BaseActivity) context, new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                ((ViewHolderSelect) holder).valueTv.setText(DateUtils.getTime(new Date(millseconds)));
                                mTextListener.onTextChanged(position, DateUtils.getTime(new Date(millseconds)));
                            }
                        });
                    }
                });
                break;
            case 4:
                ViewHolderSelect viewHolderDateTime = (ViewHolderSelect) holder;
                viewHolderDateTime.bindHolder(datas.get(position));
                viewHolderDateTime.valueTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picks date and time together and formats the result with getYearTime2
                        // for both the row and the listener.
                        TimerPickDialogUtil.onYearMonthDayTimePicker((BaseActivity) context, new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                ((ViewHolderSelect) holder).valueTv.setText(DateUtils.getYearTime2(new Date(millseconds)));
                                mTextListener.onTextChanged(position, DateUtils.getYearTime2(new Date(millseconds)));
                            }
                        });
                    }
                });
                break;
            case 5:
                ViewHolderImage viewHolderImage = (ViewHolderImage) holder;
                viewHolderImage.bindHolder(datas.get(position));
                viewHolderImage.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case 6:
                ViewHolderMultipleInput viewHolderMultipleInput = (ViewHolderMultipleInput) holder;
                // Same sequence as type 0: remove the previous watcher, fill the field, then
                // report changes only while the field has focus.
                viewHolderMultipleInput.editText.removeTextChangedListener(viewHolderMultipleInput.watcher);
                viewHolderMultipleInput.bindHolder(datas.get(position));
                final TextWatcher multipleInputWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (((ViewHolderMultipleInput) holder).editText.hasFocus()) {
                            mTextListener.onTextChanged(position, ((ViewHolderMultipleInput) holder).editText.getText().toString());
                        }
                    }
                };
                viewHolderMultipleInput.watcher = multipleInputWatcher;
                if (viewHolderMultipleInput.editText.hasFocus()) viewHolderMultipleInput.editText.addTextChangedListener(multipleInputWatcher);
                viewHolderMultipleInput.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            ((ViewHolderMultipleInput) holder).editText.addTextChangedListener(multipleInputWatcher);
                        } else {
                            ((ViewHolderMultipleInput) holder).editText.removeTextChangedListener(multipleInputWatcher);
                        }
                    }
                });
                break;
        }

    }

    /**
     * Counts the list as it is now, so size changes reach the RecyclerView only after the caller
     * notifies.
     */
    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnTextChangeListener(OnTextChangeListener textChangeListener) {
        this.mTextListener = textChangeListener;
    }

    public void setOnSelectImageListener(OnSelectImageListener onSelectImageListener) {
        this.onSelectImageListener = onSelectImageListener;
    }

    /**
     * The id equals the position, so ids shift when rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * position is the bind-time index; text is the typed text, the chosen option's value, or the
     * formatted date or time.
     */
    public interface OnTextChangeListener {
        void onTextChanged(int position, String text);
    }

    public interface OnSelectImageListener {
        void onSelectImage(View v, int position);
    }

    /**
     * Static, so it holds no adapter reference; it keeps its own copy of the edit flag for
     * bindHolder to read.
     */
    private static abstract class EditableViewHolder extends RecyclerView.ViewHolder {
        private boolean isEditable = false;

        public EditableViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void setEditable(boolean editable) {
            isEditable = editable;
        }

        public boolean isEditable() {
            return isEditable;
        }
    }

    private static class ViewHolderInput extends EditableViewHolder {
        private TextView nameTv;
        private EditText editText;
        /**
         * The watcher from the last bind, kept so it can be detached before the field is refilled.
         */
        private TextWatcher watcher;
        private TextView mustTv;
        private View dividerView;
        private View dividerView1;

        public ViewHolderInput(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(com.norlerio.YoungUnite.R.id.tv_name);
            editText = itemView.findViewById(R.id.et_value);
            mustTv = itemView.findViewById(R.id.tv_must);
            dividerView = itemView.findViewById(R.id.v_divider0);
            dividerView1 = itemView.findViewById(R.id.v_divider1);
        }

        /**
         * needflag 1 shows the required marker and any other value hides it. split_flag 0 shows
         * divider0 and hides divider1, and any other value does the reverse, so exactly one
         * divider is visible.
         */
        public void bindHolder(Person.PersonMessage personMessage) {
            nameTv.setText(personMessage.getName());
            editText.setText(personMessage.getValue());
            if (personMessage.getNeedflag() == 1) {
                mustTv.setVisibility(View.VISIBLE);
            } else
                mustTv.setVisibility(View.GONE);
            if (personMessage.getSplit_flag() == 0) {
                dividerView.setVisibility(View.VISIBLE);
                dividerView1.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.GONE);
                dividerView1.setVisibility(View.VISIBLE);
            }
            // Read-only rows disable the field and swap the hint, so an empty value reads as not
            // filled in rather than as a prompt to type.
            editText.setEnabled(isEditable());
            editText.setHint(isEditable() ? "请输入" : "未填写");
        }
    }

    /**
     * Same fields and binding rules as ViewHolderInput, over the multi-line layout used for type
     * 6.
     */
    private static class ViewHolderMultipleInput extends EditableViewHolder {
        private TextView nameTv;
        private EditText editText;
        private TextWatcher watcher;
        private TextView mustTv;
        private View dividerView;
        private View dividerView1;

        public ViewHolderMultipleInput(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(com.norlerio.YoungUnite.R.id.tv_name);
            editText = itemView.findViewById(R.id.et_value);
            mustTv = itemView.findViewById(R.id.tv_must);
            dividerView = itemView.findViewById(R.id.v_divider0);
            dividerView1 = itemView.findViewById(R.id.v_divider1);
        }

        public void bindHolder(Person.PersonMessage personMessage) {
            nameTv.setText(personMessage.getName());
            editText.setText(personMessage.getValue());
            if (personMessage.getNeedflag() == 1) {
                mustTv.setVisibility(View.VISIBLE);
            } else
                mustTv.setVisibility(View.GONE);
            if (personMessage.getSplit_flag() == 0) {
                dividerView.setVisibility(View.VISIBLE);
                dividerView1.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.GONE);
                dividerView1.setVisibility(View.VISIBLE);
            }
            editText.setEnabled(isEditable());
            editText.setHint(isEditable() ? "请输入" : "未填写");
        }
    }

    private static class ViewHolderSelect extends EditableViewHolder {
        private TextView nameTv;
        private TextView valueTv;
        private TextView mustTv;
        private View dividerView;
        private View dividerView1;

        public ViewHolderSelect(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(com.norlerio.YoungUnite.R.id.tv_name);
            valueTv = itemView.findViewById(com.norlerio.YoungUnite.R.id.tv_value);
            mustTv = itemView.findViewById(R.id.tv_must);
            dividerView = itemView.findViewById(R.id.v_divider0);
            dividerView1 = itemView.findViewById(R.id.v_divider1);
        }

        /**
         * An empty value shows a prompt when editable and blank text when read-only, for every
         * select type.
         */
        public void bindHolder(Person.PersonMessage personMessage) {
            nameTv.setText(personMessage.getName());
            // For type 1 the stored value is an option value. The raw value is shown first and
            // then replaced by the title of any matching option, with the last match winning; with
            // no match, the raw value stays. Example: value "2" with options (1, A) and (2, B)
            // shows B. getData() must be non-null whenever the value is non-empty.
            if (personMessage.getType() == 1) {
                if (TextUtils.isEmpty(personMessage.getValue())) {
                    valueTv.setText(isEditable() ? "请选择" : "");
                } else {
                    valueTv.setText(personMessage.getValue());
                    for (int i = 0; i < personMessage.getData().size(); i++) {
                        if (personMessage.getValue() != null && personMessage.getData().get(i).getValue() != null && personMessage.getValue().equals(personMessage.getData().get(i).getValue())) {
                            valueTv.setText(personMessage.getData().get(i).getTitle());
                        }
                    }
                }
            } else {
                // Types 2 to 4 show the stored value as-is, matching the formatted text their
                // pickers report.
                if (TextUtils.isEmpty(personMessage.getValue())) {
                    valueTv.setText(isEditable() ? "请选择" : "");
                } else {
                    valueTv.setText(personMessage.getValue());
                }
            }

            if (personMessage.getNeedflag() == 1) {
                mustTv.setVisibility(View.VISIBLE);
            } else
                mustTv.setVisibility(View.GONE);

            if (personMessage.getSplit_flag() == 0) {
                dividerView.setVisibility(View.VISIBLE);
                dividerView1.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.GONE);
                dividerView1.setVisibility(View.VISIBLE);
            }
            // A disabled view does not dispatch clicks, so in read-only mode the picker listeners
            // set in onBindViewHolder never run.
            valueTv.setEnabled(isEditable());
        }
    }

    /**
     * Image row; unlike the other holders it has no required marker.
     */
    private static class ViewHolderImage extends EditableViewHolder {
        private TextView nameTv;
        private ImageView imageView;
        private View dividerView;
        private View dividerView1;

        public ViewHolderImage(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(com.norlerio.YoungUnite.R.id.tv_name);
            imageView = itemView.findViewById(R.id.iv_image);
            dividerView = itemView.findViewById(R.id.v_divider0);
            dividerView1 = itemView.findViewById(R.id.v_divider1);
        }

        public void bindHolder(Person.PersonMessage personMessage) {
            nameTv.setText(personMessage.getName());
            // The stored value is handed to Glide as the image source, and each bind starts a new
            // load into the same view.
            Glide.with(imageView).load(personMessage.getValue()).into(imageView);
            if (personMessage.getSplit_flag() == 0) {
                dividerView.setVisibility(View.VISIBLE);
                dividerView1.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.GONE);
                dividerView1.setVisibility(View.VISIBLE);
            }
            imageView.setEnabled(isEditable());
        }
    }
}
