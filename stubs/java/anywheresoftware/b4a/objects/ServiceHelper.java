// Stand-in for the B4A core runtime's service helper (anywheresoftware.b4a.objects.ServiceHelper):
// holds the service module's Android service.
package anywheresoftware.b4a.objects;

import android.app.Service;

public class ServiceHelper {
    public final Service service;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    /** Process-wide setup before the first service BA; nothing is needed here. */
    public static void init() {
    }
}
