/*
 * Reads typed values from a JSONObject, turning any failure, such as a missing key or a value of
 * the wrong type, into a fixed fallback instead of an exception.
 */
package com.dalratix.av.avcontroller.command2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonReader
{
	private JSONObject json;

	/**
	 * Only this constructor throws: malformed text raises JSONException.
	 */
	public JsonReader(String jsonString) throws JSONException
	{
		this.json = new JSONObject(jsonString);
	}
	/**
	 * A null object is accepted; every getter then catches the resulting NullPointerException and
	 * returns its fallback.
	 */
	public JsonReader(JSONObject jsonObject)
	{
		this.json = jsonObject;
	}

	public final int getIntOr(String attr, int default_value)
	{
		try
		{
			return json.getInt(attr);
		}
		catch(Exception e)
		{
			return default_value;
		}
	}

	public final String getString(String attr)
	{
		try
		{
			return json.getString(attr);
		}
		catch(Exception e)
		{
			return null;
		}
	}

	/**
	 * Same lookup and fallback as getString.
	 */
	public final String getOptString(String attr)
	{
		try
		{
			return json.getString(attr);
		}
		catch(Exception e)
		{
			return null;
		}
	}

	public final JSONObject getObject(String attr)
	{
		try
		{
			return json.getJSONObject(attr);
		}
		catch(Exception e)
		{
			return null;
		}
	}

	/**
	 * Returns an empty array rather than null, so callers can loop over the result without a
	 * check.
	 */
	public final JSONArray getArray(String attr)
	{
		try
		{
			return json.getJSONArray(attr);
		}
		catch(Exception e)
		{
			return new JSONArray();
		}
	}

	public final int getIntOrZero(String attr)
	{
		try
		{
			return json.getInt(attr);
		}
		catch(Exception e)
		{
			return 0;
		}
	}

	/**
	 * The boxed result lets callers tell a missing value from 0.
	 */
	public final Integer getIntOrNull(String attr)
	{
		try
		{
			return json.getInt(attr);
		}
		catch(Exception e)
		{
			return null;
		}
	}

	public final boolean getBooleanOrFalse(String attr)
	{
		try
		{
			return json.getBoolean(attr);
		}
		catch(Exception e)
		{
			return false;
		}
	}

	public final Boolean getBooleanOrNull(String attr)
	{
		try
		{
			return json.getBoolean(attr);
		}
		catch(Exception e)
		{
			return null;
		}
	}

	public final double getDoubleOrZero(String attr)
	{
		try
		{
			return json.getDouble(attr);
		}
		catch(Exception e)
		{
			return 0d;
		}
	}

	public final double getDoubleOrOne(String attr)
	{
		try
		{
			return json.getDouble(attr);
		}
		catch(Exception e)
		{
			return 1d;
		}
	}
}
