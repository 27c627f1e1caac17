#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class path
# (target/classes for the app, target/test-aar-classes for test-only ones) and compiles the
# app's resources with every AAR's into the R classes and target/resources.ap_.
set -euo pipefail
framework_res=$1
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/aars $t/classes $t/test-aar-classes $t/generated-sources/r
unpack() { # aar, classes dir
  local name; name=$(basename "$1" .aar)
  if [ ! -d "$t/aars/$name" ]; then
    unzip -qo "$1" -d "$t/aars/$name"
  fi
  for jar in "$t/aars/$name/classes.jar" "$t/aars/$name"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  return 0
}
main=()
for aar in $t/aar-main/*.aar; do unpack "$aar" $t/classes; main+=("$(basename "$aar")"); done
for aar in $t/aar-test/*.aar; do
  case " ${main[*]} " in *" $(basename "$aar") "*) ;; *) unpack "$aar" $t/test-aar-classes ;; esac
done

# The R packages that the code imports, and each AAR's own package that reads its R.
packages=com.zenbefen.android.factory
for m in comp.compsubscribestyle1 compbase compweb modcard modcardbase modharvestbase modharveststyle3 \
         modinformationstyle3 modmixmediastyle3 modnewsdetailstyle1 modspecial2 modspotbase modspotstyle6 \
         modusercenterstyle7 modvodbase modvodstyle12 modvodstyle7 modweatherstyle1 votestyle1; do
  packages=$packages:com.zenbefen.android.factory.$m
done
res=(-S src/main/res)
for name in "${main[@]}"; do
  d=$t/aars/${name%.aar}
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -f "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && packages=$packages:$p
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework_res" \
  "${res[@]}" "${assets[@]}" -J $t/generated-sources/r --extra-packages "$packages" -F $t/resources.ap_
