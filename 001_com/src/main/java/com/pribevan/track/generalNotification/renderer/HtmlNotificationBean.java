/*
 * Extends the history row bean with a read flag, exposed directly and as the CSS class
 * notificationRead or notificationNotRead, plus a free-text custom message.
 */
package com.pribevan.track.generalNotification.renderer;

import com.pribevan.track.item.history.FlatHistoryBean;

public class HtmlNotificationBean extends FlatHistoryBean {
	
	private boolean read;
	private String customMessage;
	
	public boolean isRead(){
		return read;
	}
	
	public void setRead(boolean read){
		this.read = read;
	}
	
	public String getNotificationReadStatusCls(){
		return this.read ==true?"notificationRead":"notificationNotRead";
	}

	public String getCustomMessage() {
		return customMessage;
	}

	public void setCustomMessage(String customMessage) {
		this.customMessage = customMessage;
	}
	
	
	

}
