package app.config.parser;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

import app.builder.AppConfig;

/**
 * Reads an app definition into an AppConfig with the hooks of AppConfigHandler as they are.
 */
public class AppDefinitionHandler extends AppConfigHandler {

    /**
     * Parses the whole definition into config. Its project settings must already be set up, since
     * nearly every step reads them.
     */
    public void parse(InputStream input, AppConfig config)
            throws IOException, SAXException, ParserConfigurationException {
        this.setConfig(config);
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.newSAXParser().parse(input, this);
    }
}
