#!/bin/sh
# Build step: AspectJ binary weaving of the app's classes with GoogleAspect (analytics).
#   weave.sh aspect <classpath>  (after Kotlin, before javac) weaves the aspect itself, which gives
#                                it aspectOf() for MineActivity's hand-woven calls.
#   weave.sh app <classpath>     (after javac) weaves every app class but the aspect and
#                                MineActivity, whose calls to the aspect are written by hand.
set -e
cd "$(dirname "$0")/.."
C=target/classes
W=target/weave
ajc() { java -cp "$CP:$C" org.aspectj.tools.ajc.Main -1.8 -nowarn -Xlint:ignore -classpath "$CP:$C" "$@"; }
CP="$2"
rm -rf "$W/in" "$W/out"; mkdir -p "$W/in" "$W/out" "$W/aspect"
if [ "$1" = aspect ]; then
  mkdir -p "$W/in/com/zaltanix/cdt/common"
  cp "$C"/com/zaltanix/cdt/common/GoogleAspect*.class "$W/in/com/zaltanix/cdt/common/"
  ajc -inpath "$W/in" -d "$W/out"
  rm -rf "$W/aspect"; cp -r "$W/out" "$W/aspect"
else
  mkdir -p "$W/in/com" && cp -r "$C/com/zaltanix" "$W/in/com/"
  rm -f "$W"/in/com/zaltanix/cdt/common/GoogleAspect*.class "$W"/in/com/zaltanix/cdt/pages/mine/activity/MineActivity*.class
  ajc -inpath "$W/in" -aspectpath "$W/aspect" -d "$W/out"
fi
cp -r "$W/out/." "$C/"
