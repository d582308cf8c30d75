/*
 * Builds a JSON object through put calls and serializes it with toJson.
 */
package com.dalratix.av.avcontroller.command2;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonBuilder
{
	private JSONObject json;

	public JsonBuilder()
	{
		json = new JSONObject();
	}

	public final String toJson()
	{
		return json.toString();
	}

	public final void put(String attr, Object value) throws JSONException
	{
		// An existing key is replaced; a null value removes the key.
		json.put(attr, value);
	}
}
