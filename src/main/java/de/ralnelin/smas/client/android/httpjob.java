/*
 * One HTTP request and its outcome, run through httputils2service. A caller initializes the job
 * with a name and a target module, can add headers, and then calls _download. The service sets
 * _success and _errormessage and calls _complete, which raises JobDone on the target. The target
 * reads the body with _getstring or _getbitmap from the temp file named by the task id, and
 * _release deletes that file.
 */
package de.ralnelin.smas.client.android;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class httpjob extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
    /**
     * class_globals runs on every initialize and resets all fields, headers included, so headers
     * set before _initialize are lost.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.ralnelin.smas.client.android.httpjob");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            if (ba.getClass().getName().endsWith("ShellBA")) {
                ba.raiseEvent2(null, true, "CREATE", true, ("de.ralnelin.smas.client.android.httpjob"), ba);
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    @Override
       public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        return BA.SubDelegator.SubNotFound;
    }
public anywheresoftware.b4a.keywords.Common __c = null;
public String _jobname = "";
public boolean _success = false;
/**
 * Credentials for basic authentication; _submitjob uses them only when both are non-empty.
 */
public String _username = "";
public String _password = "";
public String _errormessage = "";
public Object _target = null;
/**
 * Set by _complete from the service's counter and used as the temp file name of the body; it is 0
 * until the job completes.
 */
public int _taskid = 0;
// The request type and its parameter, set by the caller and read back in JobDone.
public Object _mode = null;
public Object _tag = null;
public anywheresoftware.b4a.http.HttpClientWrapper.HttpUriRequestWrapper _req = null;
public anywheresoftware.b4a.objects.collections.Map _headers = null;
public String  _class_globals() throws Exception{
_jobname = "";
_success = false;
_username = "";
_password = "";
_errormessage = "";
_target = new Object();
_taskid = 0;
_mode = new Object();
_tag = new Object();
_req = new anywheresoftware.b4a.http.HttpClientWrapper.HttpUriRequestWrapper();
_headers = new anywheresoftware.b4a.objects.collections.Map();
_headers.Initialize();
return "";
}
/**
 * Called by httputils2service when the request ended; JobDone(job) is raised on the target: a
 * class through its own callSub, an activity module delayed until it is resumed.
 */
public String  _complete(int _id) throws Exception{
_taskid = _id;
if (_target instanceof BA.SubDelegator) { 
((BA.SubDelegator) _target).callSub("JOBDONE", this, new Object[] {this});
 }else {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_target,"JobDone",(Object)(this));
 };
return "";
}
/**
 * Sends a GET for the link through httputils2service, with the headers set before.
 */
public String  _download(String _link) throws Exception{
int _i = 0;
// Headers are copied onto the request right after it is initialized; headers added after _download
// do not reach it.
_req.InitializeGet(_link);
{
final int step = 1;
final int limit = (int) (_headers.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_req.SetHeader(BA.ObjectToString(_headers.GetKeyAt(_i)),BA.ObjectToString(_headers.GetValueAt(_i)));
 }
};
httputils2service._submitjob(this);
return "";
}
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _getbitmap() throws Exception{
// Reads the body stored under the task id, so it works only after completion and before _release.
return anywheresoftware.b4a.keywords.Common.LoadBitmap(httputils2service._tempfolder,BA.NumberToString(_taskid));
}
/**
 * The response body as UTF-8 text.
 */
public String  _getstring() throws Exception{
return anywheresoftware.b4a.keywords.Common.File.ReadString(httputils2service._tempfolder,BA.NumberToString(_taskid));
}
public String  _initialize(anywheresoftware.b4a.BA _ba,String _name,Object _targetmodule) throws Exception{
innerInitialize(_ba);
_jobname = _name;
_target = _targetmodule;
return "";
}
/**
 * Deletes the stored response body.
 */
public String  _release() throws Exception{
// After this the body file is gone, and _getstring and _getbitmap find nothing under this task id.
anywheresoftware.b4a.keywords.Common.File.Delete(httputils2service._tempfolder,BA.NumberToString(_taskid));
return "";
}
public String  _setheader(String _name,String _value) throws Exception{
// A second value under the same name replaces the first.
_headers.Put((Object)(_name),(Object)(_value));
return "";
}
}
