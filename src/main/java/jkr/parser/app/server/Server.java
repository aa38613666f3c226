package jkr.parser.app.server;

/**
 * 
 * <p> Title: Server </p>
 *
 * <p> Description: base of the server applications started from a main method </p>
 *
 */
public class Server {

}
