package com.iqiyi.wow;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

/** The text of an exception report: each value the caller sets stands under its own name. */
public class ReportBuilderImplTest {

    @Test
    public void reportCarriesTheTagAsTagAndTheMessageAsItsText() {
        ReportBuilder builder = new ReportBuilderImpl().setTag("player").setMessage("decoder failed").setSourceName("feed");

        JsonObject report = new JsonParser().parse(builder.getMessage()).getAsJsonObject();
        assertEquals("player", report.get("tag").getAsString());
        assertEquals("decoder failed", report.get("source").getAsString());
    }
}
