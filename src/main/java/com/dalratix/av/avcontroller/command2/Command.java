/*
 * Holds one queued request: URL path, value, secure flag and the message what, code and arg.
 */
package com.dalratix.av.avcontroller.command2;

public final class Command
{
	//リクエストコマンド
	public String path = null;
	public String leafValue = null;
	public boolean secure = false;
	
	public int what = 0;
	public int code = 0;
	public int arg = 0;
	
}
