/*
 * Keeps one process-wide friend list for checking membership by umeng id. It also builds a copy of
 * a user list with logged-in users marked and moved to the front.
 */
package com.welmera.ejob.um;

import com.welmera.ejob.bean.UMLoginBean;
import com.welmera.ejob.bean.UMUserDataBean;
import com.welmera.ejob.util.MyStringUtils;

import java.util.ArrayList;
import java.util.List;

public class UMIsFriend {
	private static UMIsFriend instance = new UMIsFriend();
	private List<UMUserDataBean> list = null;
	public static UMIsFriend getInstance() {
		return instance;
	}

	public void setUMUserDataBean(List<UMUserDataBean> umList) {
		this.list = umList;
	}

	/**
	 * Linear scan over the list. Returns false when no list has been set, when um_id is empty, or
	 * when no bean's umeng id matches.
	 */
	public boolean getIsFriend(String um_id) {
		if (list != null) {
			if(!MyStringUtils.isEmpty(um_id)){
				for(int x = 0; x < list.size(); x++ ){
					if(um_id.equals(list.get(x).getUmeng_id())){
						return true;
					}
				}	
			}
		}
		return false;
	}
	
	
	/**
	 * The caller's list keeps its order, but the beans are shared, so setIs_login(true) also
	 * changes the caller's objects.
	 */
	public List<UMUserDataBean> getIsUMLogin(List<UMUserDataBean> lists,List<UMLoginBean> loginList){
		List<UMUserDataBean> umList = new ArrayList<UMUserDataBean>();
		umList.addAll(lists);
		int mSize = umList.size();
		int lSize = loginList.size();
		for(int i = 0; i< mSize; i++){
			UMUserDataBean bean = umList.get(i);
			for(int x = 0; x< lSize; x++){
				UMLoginBean loginBean = loginList.get(x);
				if(bean.getUmeng_id().equals(loginBean.getUm_id())){
					// Only a matching login entry marked logged in moves the bean; a match that is
					// not logged in leaves it in place.
					if(loginBean.isLogin()){
						// 已登录的用户移到列表最前面
						bean.setIs_login(true);
						umList.remove(i);
						umList.add(0,bean);
						break;
					}
				}
			}
		}
		return umList;
	}
}
