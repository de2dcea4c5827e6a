/*
 * Feeds a list with ShareBean posts; each row shows an avatar, title, time, name, like and comment
 * counts, a like icon and up to three images. getView reuses rows through a ViewHolder kept as the
 * row's tag and rebinds every view on each call, because a recycled row still holds the previous
 * post's content. Tapping the like area sends add_zan; on a 200 result both the bean and the
 * visible row are updated, so the new state survives later rebinds. Tapping an image opens
 * PhotoPagerActivity over the post's whole image list, starting at that image.
 */
package com.welmera.ejob.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welmera.ejob.R;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.api.JobMsgApi;
import com.welmera.ejob.bean.ShareBean;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.selfview.photepicker.PhotoPagerActivity;
import com.welmera.ejob.util.CommonUtils;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.DateUtil;
import com.welmera.ejob.util.GlideCircleTransform;

import java.util.ArrayList;

public class AskAdapter extends BaseAdapter {

	private ArrayList<ShareBean> data;

	private Context context;

	private LayoutInflater inflater;

	/**
	 * A null list is replaced by an empty one, so getCount and getItem always have a list. A
	 * non-null list is kept by reference, so the adapter sees changes the caller makes to it.
	 */
	public AskAdapter(Context context, ArrayList<ShareBean> data) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		if (data != null)
			this.data = data;
		else
			this.data = new ArrayList<ShareBean>();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ShareBean getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the position rather than the post.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_ask, null);
			holder = new ViewHolder();
			holder.avator = (ImageView) convertView.findViewById(R.id.avator);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.nick = (TextView) convertView.findViewById(R.id.nick);
			holder.praise_cnt = (TextView) convertView.findViewById(R.id.praise_cnt);
			holder.contianer = (LinearLayout) convertView.findViewById(R.id.container);
			holder.zanline = (LinearLayout) convertView.findViewById(R.id.zanline);
			holder.zan = (ImageView) convertView.findViewById(R.id.zan);
			holder.comments=(TextView) convertView.findViewById(R.id.comments_cnt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ShareBean shareBean = data.get(position);

		if (shareBean != null) {

			Glide.with(context).load(shareBean.getAvatar())
                    .placeholder(R.drawable.icon_default).transform(new GlideCircleTransform(context))
					.into(holder.avator);

			holder.content.setText(shareBean.getTitle());
			holder.time.setText(DateUtil.getStandardDate(shareBean
					.getInputtime()));
			holder.nick.setText(shareBean.getName());
			holder.praise_cnt.setText(shareBean.getZan());
			holder.comments.setText(shareBean.getComments());
			// The holder is copied into a final local so the like callback can reach this row's
			// icon and count.
			final ViewHolder holder1 = holder;
            // Both branches set the icon, so a recycled row never keeps the previous post's like
            // state.
            if(shareBean.isZaned()) {
                holder.zan.setImageResource(R.drawable.icon_zanclick);
            } else {
                holder.zan.setImageResource(R.drawable.icon_zandefault);
            }

			holder.zanline.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The like request is sent only when checkLogin returns false. A post already
					// marked zaned only shows a toast and sends nothing.
					if (!CommonUtils.checkLogin(context)) {
						if (shareBean.isZaned()) {
							ContentUtil.makeToast(context, "您已经赞过了哟!");
						} else {
							JobMsgApi.getInstance().add_zan(shareBean.getId(),
									new GetResultCallBack() {

										@Override
										public void getResult(String result,
												int type) {
											if (type == 200) {
												ContentUtil.makeToast(context,
														"已赞");
                                                shareBean.setZaned(true);
												holder1.zan
														.setImageResource(R.drawable.icon_zanclick);
												// The count is parsed and incremented locally
												// instead of being fetched again, e.g. "4" becomes
												// "5". It is stored back into the bean so the next
												// rebind shows the same number.
												String zan=shareBean.getZan();
												int zan_i=Integer.parseInt(zan);
												String new_zan=String.valueOf(zan_i+1);
												shareBean.setZan(new_zan);
												holder1.praise_cnt.setText(new_zan);
											} else {
												// On any code other than 200 the result string goes
												// to showErrMsg, and the bean and icon stay
												// unchanged.
												CommonApi.showErrMsg(context,
														result);
											}
										}
									});
						}
					}

				}
			});
			final ArrayList<String> imgs = (ArrayList<String>) shareBean.getImages();
			// Old thumbnails are removed first; otherwise a recycled row would keep adding images
			// on top of an earlier post's.
			holder.contianer.removeAllViews();
			for (int i = 0; i < imgs.size(); i++) {
				// Only indices 0 to 2 are shown, but the pager gets the whole list. With five
				// images, tapping the third opens the pager at index 2 with all five available.
				if (i < 3) {
					final String path = imgs.get(i);
					View itemBitmap = View.inflate(context,
							R.layout.layout_imageview_big, null);
					ImageView photo = (ImageView) itemBitmap
							.findViewById(R.id.phote_Iv);
					final int finalI = i;
					photo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, PhotoPagerActivity.class);
                            intent.putExtra("current_item",finalI);
                            intent.putExtra("photos",imgs);
                            intent.putExtra("editable",false);
                            context.startActivity(intent);
						}
					});
					Glide.with(context).load(path)
							.placeholder(R.drawable.def_photo).into(photo);
					// Each shown image gets a right margin unless it sits at the list's last
					// index. With five images none of the three shown is last, so all three get a
					// margin; with two images only the first does.
					setPicParams(itemBitmap, i != imgs.size() - 1 );
					holder.contianer.addView(itemBitmap);
				}
			}
		}

		return convertView;
	}

	/**
	 * Builds wrap-content params and adds the horizontal_spacing dimension as a right margin only
	 * when asked. This spaces images apart without trailing space after the final image of a short
	 * list.
	 */
	private void setPicParams(View view, boolean requirdRightMargin) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if (requirdRightMargin)
			params.rightMargin = (int) context.getResources().getDimension(
					R.dimen.horizontal_spacing);
		view.setLayoutParams(params);
	}

	class ViewHolder {
		ImageView avator;
		TextView content;
		TextView time;
		TextView nick;
		TextView praise_cnt;
		TextView comments;
		LinearLayout contianer;
		LinearLayout zanline;
		ImageView zan;
	}

}
