#!/usr/bin/env bash
# Runs in process-sources, after kapt: the source tree's shipped copies win, so delete every
# generated file whose class src/main/java already holds (one copy of each class).
set -euo pipefail
cd "$(dirname "$0")/.."
G=target/generated-sources/kapt/compile
[ -d $G ] || exit 0
(cd $G && find . -name '*.java' | sed 's#^\./##' | sort) > target/kapt-generated.txt
pruned=0
while IFS= read -r f; do
  if [ -f "target/main-src/$f" ]; then rm "$G/$f"; pruned=$((pruned+1)); fi
done < target/kapt-generated.txt
echo "prune-kapt: $pruned generated files dropped in favour of the shipped copies"
# shipped copies that the processor did not produce (stale or hand-written): still compiled from src
comm -23 <(sort target/kapt-excluded.txt) target/kapt-generated.txt | sed 's/^/prune-kapt: not regenerated (kept from src): /'
