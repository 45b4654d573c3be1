/*
 * Lists river chiefs from UserEntity items in river_lake_phone_item, showing level, post, name and
 * phone, with buttons to call or text that user. getView binds the texts through
 * StringUtils.isNullTxt and sets new click listeners on each bind. The listeners read the phone
 * number from the list at click time and pass it to RegularUtil. The adapter holds the caller's
 * list by reference and has no method to replace it.
 */
package com.nordavel.inspection.ui.information.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.entity.UserEntity;
import com.nordavel.inspection.utils.MyViewHolder;
import com.nordavel.inspection.utils.RegularUtil;
import com.nordavel.inspection.utils.StringUtils;

import java.util.List;

public class RiverLakePhoneAdapter extends BaseAdapter {
	private LayoutInflater listInflater;
	private Context context;
	private List<UserEntity> riverLakePhoneList;
	public RiverLakePhoneAdapter(Context context,
			List<UserEntity> riverLakePhoneList) {
		this.context = context;
		this.listInflater = LayoutInflater.from(context);
		this.riverLakePhoneList = riverLakePhoneList;
	}

	@Override
	public int getCount() {
		// The list must be non-null, since size() is called on it directly.
		return riverLakePhoneList.size();
	}

	@Override
	public Object getItem(int position) {
		return riverLakePhoneList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up through MyViewHolder.get only for a newly inflated row. A recycled
		// row reuses the holder from its tag.
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = listInflater.inflate(R.layout.river_lake_phone_item, null);
			holder.tvUserLevel=(TextView) MyViewHolder.get(convertView, R.id.tvUserLevel);
			holder.tvUserDuty=(TextView) MyViewHolder.get(convertView, R.id.tvUserDuty);
			holder.tvUserName=(TextView) MyViewHolder.get(convertView, R.id.tvUserName);
			holder.tvUserPhone=(TextView) MyViewHolder.get(convertView, R.id.tvUserPhone);
			holder.btn_phone=(Button) MyViewHolder.get(convertView, R.id.btn_phone);
			holder.btn_msg=(Button) MyViewHolder.get(convertView, R.id.btn_msg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The level is followed by the suffix 级河长, so a level value "1" reads "1级河长".
		holder.tvUserLevel.setText(StringUtils.isNullTxt(riverLakePhoneList.get(position)
				.getLevel()) + "级河长");
		holder.tvUserDuty.setText(StringUtils.isNullTxt(riverLakePhoneList.get(position).getPost()));
		holder.tvUserName.setText(StringUtils.isNullTxt(riverLakePhoneList.get(position).getUsername()));
		holder.tvUserPhone.setText(StringUtils.isNullTxt(riverLakePhoneList.get(position).getPhone()));
		// Listeners are replaced on each bind and capture this call's final position, so a
		// recycled row's buttons act on the user it now shows.
		holder.btn_msg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The number is read when the button is clicked, not when the row was bound.
				RegularUtil.sendMsm(riverLakePhoneList.get(position).getPhone(), context);
			}
		});
		holder.btn_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				RegularUtil.callPhone(riverLakePhoneList.get(position)
                        .getPhone(), context);
			}
		});
		return convertView;
	}

	public final class ViewHolder {
        private TextView tvUserLevel;
        private TextView tvUserDuty;
        private TextView tvUserName;
        private TextView tvUserPhone;
        private Button btn_phone;
        private Button btn_msg;


    }

}
