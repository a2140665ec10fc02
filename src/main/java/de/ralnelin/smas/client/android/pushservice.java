/*
 * Handles the push side of the price alerts: it receives C2DM registration results and price-drop
 * messages, and sends HTTP GET requests that register or unregister products with a server.
 * pushservice_BR passes each broadcast to the service, and handleStart raises service_start, which
 * routes by intent action to _handleregistrationresult or _handlepushmessage. A push message is
 * checked against the locally stored product, shown as a notification with the saving, and the
 * stored minimum price is updated. The static fields are assigned in _process_globals and shared
 * by all methods; _registrationid must be set by a successful registration before _registerproduct
 * or _unregisterproduct send anything.
 */
package de.ralnelin.smas.client.android;

import android.app.Service;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

public class pushservice extends Service {
	/**
	 * Wraps the received broadcast as the "b4a_internal_intent" extra of a new start intent, so
	 * handleStart can recover the original action and extras.
	 */
	public static class pushservice_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			android.content.Intent in = new android.content.Intent(context, pushservice.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy; the static handlers reach the other module
     * references through it.
     */
    static pushservice mostCurrent;
	/**
	 * Static, so it outlives a single service instance; the null check in onCreate makes the setup
	 * below run only once per process.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public Common __c = null;
public de.ralnelin.smas.client.android.main _main = null;
public de.ralnelin.smas.client.android.httputils2service _httputils2service = null;
public de.ralnelin.smas.client.android.kategorien _kategorien = null;
public de.ralnelin.smas.client.android.suche _suche = null;
public de.ralnelin.smas.client.android.produktdetails _produktdetails = null;
public de.ralnelin.smas.client.android.verbindung _verbindung = null;
public de.ralnelin.smas.client.android.dbutils _dbutils = null;
public de.ralnelin.smas.client.android.merkliste _merkliste = null;
public de.ralnelin.smas.client.android.db _db = null;
public de.ralnelin.smas.client.android.tools _tools = null;
public de.ralnelin.smas.client.android.about _about = null;
public de.ralnelin.smas.client.android.sucheingabe _sucheingabe = null;
public de.ralnelin.smas.client.android.global _global = null;
public de.ralnelin.smas.client.android.pushstarter _pushstarter = null;
public de.ralnelin.smas.client.android.barcode _barcode = null;

public static Class<?> getObject() {
		return pushservice.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this;
        if (processBA == null) {
		processBA = new BA(this, null, null, "de.ralnelin.smas.client.android", "de.ralnelin.smas.client.android.pushservice");
		// Process globals of all modules are initialized through the main module
		try {
			// Any reflection failure is rethrown unchecked, so service creation stops instead of
			// going on with uninitialized globals.
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// handleStart later looks up the "service_start" handler in processBA.htSubs.
		processBA.loadHtSubs(this.getClass());
        ServiceHelper.init();
        }
		_service = new ServiceHelper(this);
        // The service reference is set before the create event is raised, so handlers of that
        // event can already use it.
        processBA.service = this;
        processBA.setActivityPaused(false);
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "de.ralnelin.smas.client.android.pushservice", processBA, _service);
		}
        BA.LogInfo("** Service (pushservice) Create **");
		processBA.raiseEvent(null, "service_create");
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		handleStart(intent);
    }
   @Override
   public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
   	handleStart(intent);
   // START_NOT_STICKY: Android does not recreate the service after killing it unless new start
   // intents are pending.
   return android.app.Service.START_NOT_STICKY;
   }
    private void handleStart(android.content.Intent intent) {
    	 BA.LogInfo("** Service (pushservice) Start **");
    	// If no service_start handler exists, the start is only logged; the handler's parameter
    	// count decides whether it gets the intent.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
    			// With a null intent the wrapper is passed without an object.
    			if (intent != null) {
    				// Prefers the broadcast wrapped by pushservice_BR over the start intent
    				// itself.
    				if (intent.hasExtra("b4a_internal_intent"))
    					iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
    				else
    					iw.setObject(intent);
    			}
                processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}
	@Override
	public void onDestroy() {
		BA.LogInfo("** Service (pushservice) Destroy **");
    	// The destroy event is raised before the service reference is cleared, so its handlers
    	// still see a live service.
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}

/**
 * Example: "1234.5" is formatted as "1,234.50" (at least one integer digit, exactly two decimals,
 * grouping on), then swapped to "1.234,50"; "_" is the placeholder for the swap. A non-numeric
 * price throws NumberFormatException from parseDouble.
 */
public static String  _formatprice(String _price) throws Exception{
String _tmp = "";
_tmp = Common.NumberFormat2((double)(Double.parseDouble(_price)),(int)(1),(int)(2),(int)(2),true);
// Swap decimal point and grouping separator
_tmp = _tmp.replace(".","_");
_tmp = _tmp.replace(",",".");
_tmp = _tmp.replace("_",",");
return _tmp;
}
/**
 * The extras are checked in order error, unregistered, registration_id; only the last stores the
 * id. An intent with none of them is ignored.
 */
public static String  _handleregistrationresult(anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
if (_intent.HasExtra("error")) { 
Common.Log("Error: "+BA.ObjectToString(_intent.GetExtra("error")));}
else if (_intent.HasExtra("unregistered")) { 
Common.Log("Unregistration completed successfully.");}
else if (_intent.HasExtra("registration_id")) { 
_registrationid = BA.ObjectToString(_intent.GetExtra("registration_id"));
Common.Log("PushService Registration completed successfully: "+BA.ObjectToString(_intent.GetExtra("registration_id")));
 };
return "";
}
public static String  _hc_responseerror(anywheresoftware.b4a.http.HttpClientWrapper.HttpResponeWrapper _response,String _reason,int _statuscode,int _taskid) throws Exception{
String _error = "";
// Example: status 404 with reason "Not Found" gives "Code=404, Not Found", followed by the
// response body when it can be read.
_error = "Code="+BA.NumberToString(_statuscode)+", "+_reason;
if (_response!= null) { 
try { 
_error = _error+", "+_response.GetString("UTF8");
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.Log("Failed to read error message.");
 };
// Released only when a response exists; a failed body read is logged and the message is still
// shown.
_response.Release();
 };
Common.ToastMessageShow(_error,true);
Common.Log(_error);
return "";
}
public static String  _hc_responsesuccess(anywheresoftware.b4a.http.HttpClientWrapper.HttpResponeWrapper _response,int _taskid) throws Exception{
// switchObjectToInt returns the position of the matching value: id 1 (register) gives case 0, id 2
// (unregister) gives case 1; any other id is only released.
switch (BA.switchObjectToInt(_taskid,_register_reqid,_unregister_reqid)) {
case 0:
Common.Log("Produkt auf Preisalarm gesetzt.");
 break;
case 1:
Common.Log("Produkt vom Preisalarm entfernt.");
 break;
}
;
_response.Release();
return "";
}
/**
 * Example: stored MinPreis "19.99" and pushed price 14.99 give a difference of about 5.0,
 * formatted "5,00", so the text reads "5,00 sparen: <name>.". The product id goes with the
 * notification together with the pushstarter target, and the stored minimum is then set to the new
 * price, so the next alert is measured from it.
 */
public static String  _handlepushmessage(anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
anywheresoftware.b4a.objects.NotificationWrapper _noti = null;
double _neuerpreis = 0;
String _pid = "";
String _pname = "";
de.ralnelin.smas.client.android.main._produkt _product = null;
String _msg = "";
_noti = new anywheresoftware.b4a.objects.NotificationWrapper();
mostCurrent._tools._log(processBA,_intent.ExtrasToString());
mostCurrent._tools._log(processBA,"New push message arrived:"+_intent.ExtrasToString());
_neuerpreis = BA.ObjectToNumber(_intent.GetExtra("price"));
_pid = BA.ObjectToString(_intent.GetExtra("product_id"));
_pname = BA.ObjectToString(_intent.GetExtra("product_name"));
_product = mostCurrent._db._loadproduct(processBA,_pid);
// Products no longer stored locally are dropped from the watchlist
if (_product== null) { 
mostCurrent._db._removeproductfromwatchlist(processBA,_pid);
 }else {
// Saving: stored minimum price minus the new price
_msg = _formatprice(BA.NumberToString(Double.parseDouble(_product.MinPreis)-_neuerpreis));
_noti.Initialize();
_noti.setIcon("icon");
_noti.setAutoCancel(true);
_noti.SetInfo2(processBA,"Produktpreis gefallen",_msg+" sparen: "+_pname+".",_pid,(Object)(mostCurrent._pushstarter.getObject()));
// A random id from 1 to below 32767, so separate alerts usually get separate notifications instead
// of replacing each other.
_noti.Notify(Common.Rnd((int)(1),(int)(32767)));
mostCurrent._db._updateminpreis(processBA,_pid,BA.NumberToString(_neuerpreis));
 };
return "";
}
/**
 * Request ids 1 and 2 let _hc_responsesuccess tell the two request kinds apart; the empty
 * registration id blocks product requests until registration succeeds.
 */
public static String  _process_globals() throws Exception{
_httpclient = new anywheresoftware.b4a.http.HttpClientWrapper();
_httpclientinitialized = false;
_register_reqid = (int)(1);
_unregister_reqid = (int)(2);
_sender_id = BA.__b(new byte[]{},609706);
_server_url = BA.__b(new byte[]{},165530);
_registrationid = "";
_stringutils = new anywheresoftware.b4a.objects.StringUtils();
return "";
}
/**
 * Starts the C2DM service with REGISTER, carrying the sender id, or with UNREGISTER. Both attach a
 * PendingIntent as "app". The answer arrives later as a REGISTRATION intent through
 * _service_start.
 */
public static String  _registerdevice(boolean _unregister) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _registrationintent = null;
Reflection _ref = null;
anywheresoftware.b4a.objects.IntentWrapper _intentwrapperobj = null;
Object _pendingintent = null;
_registrationintent = new anywheresoftware.b4a.objects.IntentWrapper();
if (_unregister) { 
_registrationintent.Initialize("com.google.android.c2dm.intent.UNREGISTER","");}
else {
_registrationintent.Initialize("com.google.android.c2dm.intent.REGISTER","");
_registrationintent.PutExtra("sender",(Object)(_sender_id));
 };
_ref = new Reflection();
_intentwrapperobj = new anywheresoftware.b4a.objects.IntentWrapper();
// An empty Intent is created through reflection; getBroadcast is called with request code 0 and
// flags 0.
_intentwrapperobj.setObject((Intent)(_ref.CreateObject("android.content.Intent")));
_pendingintent = new Object();
// The pending intent identifies this app to the C2DM service
_pendingintent = _ref.RunStaticMethod("android.app.PendingIntent","getBroadcast",new Object[]{_ref.GetContext(processBA),(Object)(0),(Object)(_intentwrapperobj.getObject()),(Object)(0)},new String[]{"android.content.Context","java.lang.int","android.content.Intent","java.lang.int"});
_registrationintent.PutExtra("app",_pendingintent);
Common.StartService(processBA,(Object)(_registrationintent.getObject()));
return "";
}
public static String  _registerproduct(de.ralnelin.smas.client.android.main._produkt _product) throws Exception{
anywheresoftware.b4a.http.HttpClientWrapper.HttpUriRequestWrapper _req = null;
String _uri = "";
int _is_product = 0;
if ((_registrationid).equals("") == false) { 
_req = new anywheresoftware.b4a.http.HttpClientWrapper.HttpUriRequestWrapper();
// is_product is 1 unless the product's Typ is empty.
_is_product = (int)(1);
if ((_product.Typ).equals("")) { 
_is_product = (int)(0);};
if (_httpclientinitialized == false) { 
// The "hc" event prefix routes results to _hc_responsesuccess and _hc_responseerror.
_httpclient.Initialize("hc");};
// The product ID follows _server_url with no separator; only the product name is URL-encoded
// (UTF-8), and the other values are inserted as they are.
_uri = _server_url+""+_product.ID+"&price="+_product.MinPreis+"&device="+_registrationid+"&app="+BA.NumberToString(mostCurrent._global._brandindex)+"&action=register&feed=2&is_product="+BA.NumberToString(_is_product)+"&product_name="+_stringutils.EncodeUrl(_product.Hauptlabel,"UTF8");
if (mostCurrent._tools.debugEnabled) { 
Common.Log(_uri);};
_req.InitializeGet(_uri);
_httpclient.Execute(processBA,_req,_register_reqid);
 };
return "";
}
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Actions other than REGISTRATION and RECEIVE are ignored.
switch (BA.switchObjectToInt(_startingintent.getAction(),"com.google.android.c2dm.intent.REGISTRATION","com.google.android.c2dm.intent.RECEIVE")) {
case 0:
_handleregistrationresult(_startingintent);
 break;
case 1:
_handlepushmessage(_startingintent);
 break;
}
;
return "";
}
public static String  _unregisterproduct(String _productid) throws Exception{
anywheresoftware.b4a.http.HttpClientWrapper.HttpUriRequestWrapper _req = null;
// Same URL shape as registration, but with no price or name and with action=unregister; the result
// carries request id 2.
if ((_registrationid).equals("") == false) { 
if (_httpclientinitialized == false) { 
_httpclient.Initialize("hc");};
_req = new anywheresoftware.b4a.http.HttpClientWrapper.HttpUriRequestWrapper();
_req.InitializeGet(_server_url+""+_productid+"&device="+_registrationid+"&app="+BA.NumberToString(mostCurrent._global._brandindex)+"&action=unregister");
_httpclient.Execute(processBA,_req,_unregister_reqid);
 };
return "";
}
public static anywheresoftware.b4a.http.HttpClientWrapper _httpclient = null;
public static boolean _httpclientinitialized = false;
public static int _register_reqid = 0;
public static int _unregister_reqid = 0;
public static String _sender_id = "";
public static String _server_url = "";
/**
 * Empty until _handleregistrationresult stores the id from a successful registration.
 */
public static String _registrationid = "";
public static anywheresoftware.b4a.objects.StringUtils _stringutils = null;
}
