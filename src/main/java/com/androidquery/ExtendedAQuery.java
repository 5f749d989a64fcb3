/*
 * Extends the AbstractAQuery chain with a way to call a handler's method on a background thread:
 * async starts a task whose doInBackground looks the method up by name and invokes it with the
 * given arguments.
 */
package com.androidquery;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import java.lang.reflect.Method;

public class ExtendedAQuery extends AbstractAQuery<ExtendedAQuery> {

	public ExtendedAQuery(Activity act) {
		super(act);
	}
	
	public ExtendedAQuery(View view) {
		super(view);
	}
	
	public ExtendedAQuery async(Object handler, String mname, String cname, Object... params) {
		
		AQueryAsynchTask task = new AQueryAsynchTask(handler, mname, cname);
		task.execute(params);
			
		return this;
	}	
	
	private class AQueryAsynchTask extends AsyncTask<Object, Integer, Long>{
		protected Object handler;
		protected String mname;
		protected String cname;
		
		public AQueryAsynchTask(Object handler, String mname, String cname) {
			this.handler = handler;
			this.mname = mname;
			this.cname = cname;			
		}

		@Override
		protected Long doInBackground(Object... params) {					
			
			// Invokes the named method on the handler, passing the whole params array; failures are ignored.
			try {
				// The lookup only matches a public method whose single parameter is Object[],
				// because params.getClass() is Object[].class.
				Method method = handler.getClass().getMethod(mname, params.getClass());
				// The cast makes invoke pass the array as one argument instead of spreading it
				// over its varargs.
				method.invoke(handler, (Object) params);
			} catch (Exception e) {}			
						
			return Long.valueOf(0);
		}
		
		protected void onProgressUpdate(Integer... progress) {
		}

		protected void onPostExecute(Long result) {
		}
	}
}
