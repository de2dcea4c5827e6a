/*
 * Binds the views of MainActivity's layout to its fields and clears them again. inject looks up
 * each of seventeen view ids in the given source, casts each view to its field's type and stores
 * it on the target. reset sets the same seventeen fields back to null. inject can only succeed
 * after the layout holding these ids has been set, since every lookup is required.
 */
package com.welmera.ejob.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welmera.ejob.R;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  /**
   * Each pair first finds the view by id with findRequiredView, which fails instead of returning
   * null when the id is absent. castView then checks the view's type. The quoted text names the
   * field in either error message, so a wrong layout id or widget class stops binding at the first
   * bad field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_main, "field 'rl_main'");
    target.rl_main = (RelativeLayout) finder.castView(view, R.id.rl_main, "field 'rl_main'");
    view = finder.findRequiredView(source, R.id.rl_disc, "field 'rl_disc'");
    target.rl_disc = (RelativeLayout) finder.castView(view, R.id.rl_disc, "field 'rl_disc'");
    view = finder.findRequiredView(source, R.id.rl_category, "field 'rl_category'");
    target.rl_category = (RelativeLayout) finder.castView(view, R.id.rl_category, "field 'rl_category'");
    view = finder.findRequiredView(source, R.id.rl_mine, "field 'rl_mine'");
    target.rl_mine = (RelativeLayout) finder.castView(view, R.id.rl_mine, "field 'rl_mine'");
    view = finder.findRequiredView(source, R.id.main_Tv, "field 'main_Tv'");
    target.main_Tv = (TextView) finder.castView(view, R.id.main_Tv, "field 'main_Tv'");
    view = finder.findRequiredView(source, R.id.disc_Tv, "field 'disc_Tv'");
    target.disc_Tv = (TextView) finder.castView(view, R.id.disc_Tv, "field 'disc_Tv'");
    view = finder.findRequiredView(source, R.id.category_Tv, "field 'category_Tv'");
    target.category_Tv = (TextView) finder.castView(view, R.id.category_Tv, "field 'category_Tv'");
    view = finder.findRequiredView(source, R.id.mine_Tv, "field 'mine_Tv'");
    target.mine_Tv = (TextView) finder.castView(view, R.id.mine_Tv, "field 'mine_Tv'");
    view = finder.findRequiredView(source, R.id.main_Iv, "field 'main_Iv'");
    target.main_Iv = (ImageView) finder.castView(view, R.id.main_Iv, "field 'main_Iv'");
    view = finder.findRequiredView(source, R.id.disc_Iv, "field 'disc_Iv'");
    target.disc_Iv = (ImageView) finder.castView(view, R.id.disc_Iv, "field 'disc_Iv'");
    view = finder.findRequiredView(source, R.id.category_Iv, "field 'category_Iv'");
    target.category_Iv = (ImageView) finder.castView(view, R.id.category_Iv, "field 'category_Iv'");
    view = finder.findRequiredView(source, R.id.mine_Iv, "field 'mine_Iv'");
    target.mine_Iv = (ImageView) finder.castView(view, R.id.mine_Iv, "field 'mine_Iv'");
    // From here the ids and field names differ, e.g. R.id.img_jiaoyou fills jiaoyouImg; the
    // message quotes the field name, not the id.
    view = finder.findRequiredView(source, R.id.img_jiaoyou, "field 'jiaoyouImg'");
    target.jiaoyouImg = (ImageView) finder.castView(view, R.id.img_jiaoyou, "field 'jiaoyouImg'");
    view = finder.findRequiredView(source, R.id.tv_jiaoyou, "field 'jiaoyouTv'");
    target.jiaoyouTv = (TextView) finder.castView(view, R.id.tv_jiaoyou, "field 'jiaoyouTv'");
    view = finder.findRequiredView(source, R.id.lin_jiaoyou, "field 'jiaoyouLin'");
    target.jiaoyouLin = (RelativeLayout) finder.castView(view, R.id.lin_jiaoyou, "field 'jiaoyouLin'");
    // redTv and mineRedImg are the badge views that MainActivity hands to MessageNumberHelper in
    // onCreate.
    view = finder.findRequiredView(source, R.id.tv_red, "field 'redTv'");
    target.redTv = (TextView) finder.castView(view, R.id.tv_red, "field 'redTv'");
    view = finder.findRequiredView(source, R.id.img_mine_red, "field 'mineRedImg'");
    target.mineRedImg = (ImageView) finder.castView(view, R.id.img_mine_red, "field 'mineRedImg'");
  }

  /**
   * Drops every view reference that inject set, field for field, so the target no longer holds the
   * views; any later use of these fields meets null.
   */
  @Override public void reset(T target) {
    target.rl_main = null;
    target.rl_disc = null;
    target.rl_category = null;
    target.rl_mine = null;
    target.main_Tv = null;
    target.disc_Tv = null;
    target.category_Tv = null;
    target.mine_Tv = null;
    target.main_Iv = null;
    target.disc_Iv = null;
    target.category_Iv = null;
    target.mine_Iv = null;
    target.jiaoyouImg = null;
    target.jiaoyouTv = null;
    target.jiaoyouLin = null;
    target.redTv = null;
    target.mineRedImg = null;
  }
}
