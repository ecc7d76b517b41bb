/*
 * Robolectric tests of the SOAP call path. On a successful call, AirCmnAsyncTask sends a message
 * to the caller's Handler whose what is the code it was given, while get returns the reply body.
 * On an HTTP failure, it shows the Server Error alert and sends no message. A third test reads an
 * error description with CMNAttributeXMLParser.
 */
package com.telralor.mosmobile;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.telralor.mosmobile.AsyncTask.AirCmnAsyncTask;
import com.telralor.mosmobile.Utils.Utils;
import com.telralor.mosmobile.Xmlparser.CMNAttributeXMLParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ServiceCallTest extends AppTestBase {
    private final List<Integer> codes = new ArrayList<>();
    /**
     * The handler runs on the main looper and records each message's what, so idle must run before
     * codes is checked.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> codes.add(msg.what));

    @Test
    public void aSoapCallHandsItsCodeToTheHandlerAndItsResultToGet() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AirCmnAsyncTask task = new AirCmnAsyncTask(activity, "<VerifyVersionRequest><AppVersionNo>1.0.1</AppVersionNo></VerifyVersionRequest>",
                "requestXML", "VerifyVersion", "http://tempuri.org/VerifyVersion", "", handler, 7);
        task.execute();
        idle();
        // Exactly one message, carrying the code 7 passed to the task, must arrive.
        assertEquals(List.of(7), codes);
        assertEquals("<VerifyVersionResponse><Status>true</Status></VerifyVersionResponse>", task.get());
    }

    @Test
    public void anHttpFailureShowsTheServerErrorAlertInsteadOfCallingTheHandler() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AirCmnAsyncTask(activity, "<X/>", "requestXML", "NoSuchMethod", "http://tempuri.org/NoSuchMethod", "", handler, 7).execute();
        idle();
        // No code may reach the handler when the call fails; the alert is the only outcome.
        assertTrue(codes.isEmpty());
        assertEquals("Server Error", dialogText(R.id.tvAlertDialogTitle));
    }

    @Test
    public void theErrorParserReadsErrorDescription() throws Exception {
        XMLReader reader = Utils.getXMLReader();
        CMNAttributeXMLParser parser = new CMNAttributeXMLParser("Error", "errorDescription");
        reader.setContentHandler(parser);
        // The parser was given the element name and the attribute to read, and it must return that
        // attribute's value from the Error element.
        reader.parse(new InputSource(Utils.getInputStream("<GetFareRuleResponse><Error errorDescription=\"Unknown fare\"/></GetFareRuleResponse>")));
        assertEquals("Unknown fare", parser.getAttributeValue());
    }
}
