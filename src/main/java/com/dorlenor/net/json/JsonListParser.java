/*
 * Parses a JSON array into an ArrayList of T with Gson, using the TypeToken given by the caller.
 * JsonResponseHandler opens the UTF-8 reader and calls parse, so this class only maps the JSON to
 * the element type.
 */
package com.dorlenor.net.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;
import com.sea_monster.c.e;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

public class JsonListParser<T extends Serializable> extends JsonResponseHandler {
	/**
	 * Must carry the concrete element type, because T is erased at run time and Gson needs the
	 * full generic type.
	 */
	TypeToken<ArrayList<T>> listType;
	Gson gson = new Gson();
	@Override
	public Object parse(JsonReader jsonReader) throws MalformedJsonException, JSONException, IOException, e, com.sea_monster.c.c_2 {
		return parseList(jsonReader);
	}
	
	public JsonListParser(TypeToken<ArrayList<T>> listType){
		this.listType = listType;
	}
	
	public ArrayList<T> parseList(JsonReader jsonReader) throws JSONException , IOException,e,com.sea_monster.c.c_2 {
		// Gson reads from the reader's current position. Parse errors propagate to
		// JsonResponseHandler, which wraps some of them.
		return gson.fromJson(jsonReader, listType.getType());
	}
	@Override
	public void a(Header[] headers) {
		
	}

}
