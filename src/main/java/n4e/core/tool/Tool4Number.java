package n4e.core.tool;

/**
* number tool of the access classes; none of its members is used by this library
*/
public class Tool4Number{
}
