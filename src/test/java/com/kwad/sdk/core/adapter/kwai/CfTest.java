package com.kwad.sdk.core.adapter.kwai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.kwad.sdk.core.response.model.AdInfo;

import org.junit.Test;

public class CfTest {
  /**
   * Subclasses AdInfo with no body, so it differs from a registered key only by its class.
   */
  static class UnregisteredInfo extends AdInfo {}

  @Test
  public void lookupIsByExactClass() {
    assertEquals(k.class, cf.a(AdInfo.class).getClass());
    // A nested class is its own key.
    assertEquals(g.class, cf.a(AdInfo.AdBaseInfo.class).getClass());
    // Not registered (even as a subclass of a registered one): null.
    assertNull(cf.a(UnregisteredInfo.class));
  }
}
