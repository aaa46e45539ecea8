/**
 * Plain data holder pairing a label and text with start and end indexes.
 */
class LabelSpan
{
  String label;
  int startIndex;
  int endIndex;
  String text;
};
