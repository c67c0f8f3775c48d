/*
 * Parses one JSON value into an instance of the class given at construction, using Gson.
 * JsonResponseHandler supplies the reader and calls parse.
 */
package com.dorlenor.net.json;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;
import com.sea_monster.c.e;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONException;

public class JsonObjectParser<T extends Serializable> extends JsonResponseHandler {
	
	Gson gson = new Gson();
	/**
	 * Holds a plain Class, so a parameterised type such as a list of elements cannot be given
	 * here; JsonListParser takes a TypeToken for that.
	 */
	Type type;
	@Override
	public Object parse(JsonReader jsonReader) throws MalformedJsonException, JSONException, IOException, e, com.sea_monster.c.c_2 {
		return this.parseObject(jsonReader);
	}
	
	public JsonObjectParser(Class<T> type){
		this.type = type; 
	}
	
	@SuppressWarnings("unchecked")
	public T parseObject (JsonReader jsonReader) throws JSONException, IOException, e, com.sea_monster.c.c_2,JsonSyntaxException{
		// The cast is unchecked. Gson builds the value from the stored class, which the
		// constructor types as Class<T>.
		return  (T) gson.fromJson(jsonReader, type);
	}

	@Override
	public void a(Header[] headers) {
		
	}

}
