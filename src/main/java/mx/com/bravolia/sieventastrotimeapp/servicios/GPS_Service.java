/*
 * Runs as a scheduled job that logs the device's last known location while location sharing is on.
 * Each start reads the sharing flag from the GlobalClass application object. If sharing is off,
 * the job logs and returns false, meaning no work is pending. If it is on, the job counts the
 * share time, asks for the last location on a new thread, and tells the scheduler the job is
 * finished without rescheduling.
 */
package mx.com.bravolia.sieventastrotimeapp.servicios;

import android.Manifest;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import mx.com.bravolia.sieventastrotimeapp.GlobalClass;

public class GPS_Service extends JobService {
    private static final String TAG = "GPS_Service";
    private boolean jobCancelled = false;

    @Override
    public boolean onStartJob(JobParameters params) {
        GlobalClass globalClass = (GlobalClass) getApplicationContext();

        if ( ! globalClass.getCompartirUbicacion() ) {
            Log.d(TAG, "Se cancelara el compartir la ubicación");
            // Calling onStopJob here only writes a log line; the job still ends through the return
            // false below.
            onStopJob( params );
        }else{
            globalClass.aumentarTiempoCompartir();
            startWorkOnNewThread(params);
            // Returning true tells JobScheduler the work goes on in another thread until
            // jobFinished is called.
            return true;
        }

        return false;
    }

    private void startWorkOnNewThread(final JobParameters jobParams) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "VA A EJECUTAR LocationServices.getFusedLocationProviderClient");
                FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(GPS_Service.this);
                // If neither fine nor coarse location permission is granted, the job ends at once
                // without asking for a location.
                if (ActivityCompat.checkSelfPermission( GPS_Service.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission( GPS_Service.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
                    jobFinished( jobParams, false );
                    return;
                }
                // getLastLocation returns a Task at once and the listener fires later. So the
                // location log can appear after jobFinished below has already been called.
                fusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // location is null when the provider has no last known fix.
                        if (location != null) {
                            Log.d(TAG, "ENTRO A onSuccess(Location location) en la fecha " + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()) );

                            Log.d(TAG, location.toString());
                        }else{
                            Log.d(TAG, "MENSAJE DE PRUEBA");
                        }
                    }
                });
                Log.d(TAG, "ENTRO A ONSTARTJOB");
                // false asks JobScheduler not to reschedule this run.
                jobFinished( jobParams, false );
            }
        }).start();
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d(TAG, "Job canelled before completion");
        // Returning true asks JobScheduler to reschedule the job when the system stops it before
        // it finishes.
        return true;
    }
}
