/*
 * Fills each row of a coworker list with an avatar, a name with its organisation, and a phone
 * number, reusing recycled rows through a tagged ItemHolder.
 */
package com.torneza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.structure.WorkmateInfo;
import com.torneza.util.Tools;

public class WorkmateListAdapter extends BaseListAdapter<WorkmateInfo>
{

    public WorkmateListAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ItemHolder holder = null;
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.chat_workmate_list_item, null);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ItemHolder) convertView.getTag();
        }

        WorkmateInfo workmate = getDatas().get(position);

        // A remote avatar is loaded only when userInfo exists and its image string is non-empty
        // and contains .jpg; in every other case the default male drawable is shown.
        if (workmate.userInfo != null && !Tools.isEmpty(workmate.userInfo.image)
                && workmate.userInfo.image.contains(".jpg"))
        {
            // A sex of exactly "Male" picks the man placeholder and any other value picks the
            // woman one; the inherited options field is rebuilt here, so afterwards it holds the
            // placeholder of the last row that loaded an image.
            int iconRes = workmate.userInfo.sex.equals("Male") ? R.drawable.customer_default_man
                    : R.drawable.customer_default_woman;
            options = MyApplication.getInstance().initDisplayImageOptions(iconRes);
            imageLoader.displayImage(workmate.userInfo.image, holder.iv_workmate_icon, options);
        }
        else
        {
            holder.iv_workmate_icon.setImageResource(R.drawable.customer_default_man);
        }

        // Shows the trimmed user name followed by the untrimmed orgName in parentheses, for
        // example name(Sales).
        holder.tv_workmate_name.setText(Tools.trim(workmate.userName) + "(" + workmate.orgName + ")");
        holder.tv_workmate_phone.setText(Tools.trim(workmate.phone));

        return convertView;
    }

    public static class ItemHolder
    {
        public ImageView iv_workmate_icon;

        public TextView tv_workmate_name;

        public TextView tv_workmate_phone;

        public ItemHolder(View view)
        {
            iv_workmate_icon = (ImageView) view.findViewById(R.id.iv_workmate_icon);
            tv_workmate_name = (TextView) view.findViewById(R.id.tv_workmate_name);
            tv_workmate_phone = (TextView) view.findViewById(R.id.tv_workmate_phone);
        }
    }
}
