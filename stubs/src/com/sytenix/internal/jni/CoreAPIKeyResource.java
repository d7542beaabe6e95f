// Stand-in for the missing SDK's native runtime (see README): the API key of a resource, an
// empty string when none is set (Java, so that Kotlin reads it as one apiKey property whose
// setter takes null).
package com.sytenix.internal.jni;

public interface CoreAPIKeyResource {
  String getApiKey();

  void setApiKey(String apiKey);
}
