package core.base.internal.vast;

/**
 * Parsed form of an ad's VAST document; AdContent keeps one beside the raw XML, outside its JSON.
 */
public class VastStruct {
}
