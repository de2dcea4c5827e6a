/*
 * Binds the details screen's views to the fields of an AskDetailsActivity and routes three clicks
 * to its methods. inject looks up each view by id in source, stores it in the matching field, and
 * attaches listeners to the back button, the like row and the comment button. reset clears the
 * stored fields again. inject must run before the activity reads any of these fields.
 */
package com.welmera.ejob.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welmera.ejob.R;

public class AskDetailsActivity$$ViewInjector<T extends AskDetailsActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted description when an id is absent from the layout, so
   * every view listed here must exist in it.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'back_btn' and method 'die'");
    target.back_btn = view;
    // DebouncingOnClickListener ignores further taps until the main thread has run the task it
    // posts after a click, so a fast double tap calls die only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.die();
        }
      });
    view = finder.findRequiredView(source, R.id.avator, "field 'datails_avator'");
    // castView casts the found view to the declared type of datails_avator; a layout element of
    // another type makes it fail with the description.
    target.datails_avator = finder.castView(view, R.id.avator, "field 'datails_avator'");
    view = finder.findRequiredView(source, R.id.nick, "field 'datails_nick'");
    target.datails_nick = finder.castView(view, R.id.nick, "field 'datails_nick'");
    view = finder.findRequiredView(source, R.id.time, "field 'datails_time'");
    target.datails_time = finder.castView(view, R.id.time, "field 'datails_time'");
    view = finder.findRequiredView(source, R.id.content, "field 'datails_content'");
    target.datails_content = finder.castView(view, R.id.content, "field 'datails_content'");
    view = finder.findRequiredView(source, R.id.praise_cnt, "field 'datails_praise_cnt'");
    target.datails_praise_cnt = finder.castView(view, R.id.praise_cnt, "field 'datails_praise_cnt'");
    view = finder.findRequiredView(source, R.id.container, "field 'details_container'");
    target.details_container = finder.castView(view, R.id.container, "field 'details_container'");
    view = finder.findRequiredView(source, R.id.add_comment, "field 'comment_Et'");
    target.comment_Et = finder.castView(view, R.id.add_comment, "field 'comment_Et'");
    view = finder.findRequiredView(source, R.id.ask_comments, "field 'forbidScrollListView'");
    target.forbidScrollListView = finder.castView(view, R.id.ask_comments, "field 'forbidScrollListView'");
    view = finder.findRequiredView(source, R.id.comments_cnt, "field 'comments_cnt'");
    target.comments_cnt = finder.castView(view, R.id.comments_cnt, "field 'comments_cnt'");
    // zanline is stored and also gets the click handler, while the zan image below is only stored,
    // so like taps are taken by zanline.
    view = finder.findRequiredView(source, R.id.zanline, "field 'zanline' and method 'zan'");
    target.zanline = finder.castView(view, R.id.zanline, "field 'zanline'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.zan();
        }
      });
    view = finder.findRequiredView(source, R.id.zan, "field 'zan'");
    target.zan = finder.castView(view, R.id.zan, "field 'zan'");
    // comment_btn has no field; its view is used only to attach the add() listener, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.comment_btn, "method 'add'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.add();
        }
      });
  }

  /**
   * Nulls every field that inject filled; the listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.back_btn = null;
    target.datails_avator = null;
    target.datails_nick = null;
    target.datails_time = null;
    target.datails_content = null;
    target.datails_praise_cnt = null;
    target.details_container = null;
    target.comment_Et = null;
    target.forbidScrollListView = null;
    target.comments_cnt = null;
    target.zanline = null;
    target.zan = null;
  }
}
