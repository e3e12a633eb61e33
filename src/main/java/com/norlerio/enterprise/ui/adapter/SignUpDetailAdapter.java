/*
 * Shows a person's sign-up form answers as read-only label and value rows in a RecyclerView. Each
 * row's label is the field name. The value is either shown as stored or, for choice fields,
 * replaced by the title of the matching option. One of two divider styles is picked for each row
 * from the field's split flag.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.net.obj.Person;

import java.util.List;

public class SignUpDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Person.PersonMessage> datas;

    public SignUpDetailAdapter(Context context, List<Person.PersonMessage> datas) {
        this.context = context;
        this.datas = datas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sign_up_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bindHolder(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTv;

        private TextView valueText;

        private View dividerView;
        private View dividerView1;

        public ViewHolder(@NonNull View view) {
            super(view);
            nameTv = view.findViewById(R.id.tv_name);
            valueText = view.findViewById(R.id.et_value);
            dividerView = view.findViewById(R.id.v_divider0);
            dividerView1 = view.findViewById(R.id.v_divider1);
        }

        public void bindHolder(Person.PersonMessage personMessage) {
            nameTv.setText(personMessage.getName());
            // Type 1 with an option list is treated as a choice field: the stored value is a key,
            // and the row shows the title of the option with that key. Example: value "2" with
            // options (1, "A") and (2, "B") shows "B".
            if (personMessage.getType() == 1 && personMessage.getData() != null) {

                String value = "";
                // The loop always runs to the end, so with duplicate keys the last match wins;
                // with no match the row shows an empty string.
                for (int i = 0; i < personMessage.getData().size(); i++) {
                    if (personMessage.getValue().equals(personMessage.getData().get(i).getValue())) {
                        value = personMessage.getData().get(i).getTitle();
                    }
                }
                valueText.setText(value);
            } else {
                valueText.setText(personMessage.getValue());
            }
            // Split flag 0 shows the first divider and any other value shows the second, so
            // exactly one is visible.
            if (personMessage.getSplit_flag() == 0) {
                dividerView.setVisibility(View.VISIBLE);
                dividerView1.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.GONE);
                dividerView1.setVisibility(View.VISIBLE);
            }
        }
    }
}
