/*
 * Factory that builds the service client. b casts the options to u_2 and constructs a
 * TelemetryServiceClient from all of its arguments; options of any other type make the cast throw
 * ClassCastException.
 */
package app.telemetry;

import android.content.Context;
import android.os.Looper;

import g0.k_2;

import h0.u_2;

final class TelemetryClientBuilder extends com.google.android.gms.common.api.a_2.a_3 {
   @Override
   public final com.google.android.gms.common.api.a_2.f_2 b(Context context, Looper looper, h0.d_2 settings, Object options, g0.d_2 callbacks, k_2 failedListener) {
      u_2 telemetryOptions = (u_2) options;
      TelemetryServiceClient client = new TelemetryServiceClient(context, looper, settings, telemetryOptions, callbacks, failedListener);
      return client;
   }
}
