/*
 * Process-wide holder for both data stores. The first getInstance call builds EntornoDb and then
 * VisitasDb, which receives it, and later calls return the same pair. save writes only the visits,
 * on a background AsyncTask, so it returns before the writing is done.
 */
package es.selrador.gabi.model.db;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public class TabletService {

	private static TabletService instance;
	private EntornoDb entornoDb;
	private VisitasDb visitasDb;

	private TabletService() {}
	
    public static synchronized TabletService getInstance(Context context){
    	Log.d("MODEL", "Recargando modelo de datos.");
    	if (instance == null){
    		instance = new TabletService();
    		instance.entornoDb = EntornoDb.getInstance(context);
    		instance.visitasDb = VisitasDb.getInstance(context,instance.entornoDb);
    	}
    	return instance;
    }
    
    public EntornoDb getEntornoDb() {
		return entornoDb;
	}

	public VisitasDb getVisitasDb() {
		return visitasDb;
	}
	
	public void save(Context context){
		Log.i("MODEL", "Guardando datos de las visitas...");
		try {
			AsyncTask<Void,Void,Void> task = new SaveVisitasTaks(context);
			task.execute();
		} catch (Exception e) {
			Log.e("MODEL", "Al intentar guardar visitas",e);
		}
	}
	
	/**
	 * Inner rather than static, so it reaches the outer visitasDb.
	 */
	public class SaveVisitasTaks extends AsyncTask<Void,Void,Void>{

		private Context context;
		public SaveVisitasTaks(Context context){
			this.context=context;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			visitasDb.save(context);
			return null;
		}
		
	}
}
